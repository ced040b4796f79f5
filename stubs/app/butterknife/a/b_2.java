package butterknife.a;

import android.view.View;

import butterknife.internal.Finder;

/**
 * Stands in for ButterKnife's Finder under its shrunk name, handing on to the Finder that
 * ButterKnife.bind chose for the target.
 */
public final class b_2 {

    private final Finder finder;

    b_2(Finder finder) {
        this.finder = finder;
    }

    /** findRequiredView */
    public View a(Object source, int id, String who) {
        return finder.findRequiredView(source, id, who);
    }

    /** castView */
    public <T> T a(View view, int id, String who) {
        return finder.castView(view, id, who);
    }

    /** findRequiredViewAsType */
    public <T> T a(Object source, int id, String who, Class<T> cls) {
        return finder.findRequiredViewAsType(source, id, who, cls);
    }
}
