package butterknife.a;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Stands in for ButterKnife's DebouncingOnClickListener under its shrunk name.
 */
public abstract class a_2 extends DebouncingOnClickListener {
}
