/*
 * Sends white light commands to a camera as CGI query strings through an EllaRaMethodImpl and
 * reads the XML-like replies by searching for tag pairs in the text. A reply arrives through
 * onProgress, while onStart and onResult are both handled as the failure path. Mode changes report
 * the new EWhiteLightMode or tell the view to restore its previous radio choice; schedule calls
 * load or store three start/end time slots. The view is set and cleared by its owner, and every
 * callback checks it for null first.
 */
package com.zendevo.zendevo.module.setting.presenter;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EWhiteLightMode;
import com.zendevo.zendevo.module.setting.view.WhiteLightScheduleView;
import com.ellara.sdk.ipc.ScheduleInfraledConfig;

public class WhiteLightPresenter {
    private CameraCommands commands;
    /**
     * Held strongly until clearView; callbacks arriving after that find it null and do nothing.
     */
    private WhiteLightScheduleView view;

    public WhiteLightPresenter() {
        commands = new EllaRaMethodImpl();
    }

    public void setView(WhiteLightScheduleView view) {
        this.view = view;
    }

    public void clearView() {
        view = null;
    }

    /**
     * Sends openWhiteLight and accepts only a ctrlResult of 0, which reports OPEN; any other
     * value, missing tags, or unparsable text makes the view restore its checked radio.
     */
    public void openWhiteLight(final Camera camera) {
        commands.sendCgiCommand(camera, "cmd=openWhiteLight", new TaskCallback() {
            @Override
            public void onProgress(Object object) {
                String xml = object.toString();
                Logger.error("", "openWhiteLight" + xml);

                try {
                    if (xml.contains("<ctrlResult>") && xml.contains("</ctrlResult>")) {
                        // Takes the text between the first opening and closing tags, so
                        // "<ctrlResult>0</ctrlResult>" yields 0, while text with spaces such as "
                        // 0" throws and falls through to the restore.
                        int result = Integer.parseInt((xml.substring(xml.indexOf("<ctrlResult>") +
                                "<ctrlResult>".length(), xml.indexOf("</ctrlResult>"))));

                        if (result == 0 && view != null) {
                            view.onModeLoaded(EWhiteLightMode.OPEN);
                            return;
                        }
                    }
                } catch (Exception e) {
                    // an unparsable result is reported as a failure below
                }
                if (view != null) {
                    view.restoreCheckedRadio();
                }
            }

            // onStart is handled like a failure here, so each of these callbacks can ask the view
            // to restore the radio.
            @Override
            public void onStart() {
                if (view != null) {
                    view.restoreCheckedRadio();
                }
            }

            @Override
            public void onResult(Object object, int reason) {
                if (view != null) {
                    view.restoreCheckedRadio();
                }
            }
        });
    }

    public void closeWhiteLight(final Camera camera) {
        commands.sendCgiCommand(camera, "cmd=closeWhiteLight", new TaskCallback() {
            @Override
            public void onProgress(Object object) {
                String xml = object.toString();
                Logger.error("", "closeWhiteLight" + xml);

                try {
                    if (xml.contains("<ctrlResult>") && xml.contains("</ctrlResult>")) {
                        int result = Integer.parseInt((xml.substring(xml.indexOf("<ctrlResult>") +
                                "<ctrlResult>".length(), xml.indexOf("</ctrlResult>"))));

                        if (result == 0 && view != null) {
                            view.onModeLoaded(EWhiteLightMode.CLOSE);
                            return;
                        }
                    }
                } catch (Exception e) {
                    // an unparsable result is reported as a failure below
                }
                if (view != null) {
                    view.restoreCheckedRadio();
                }
            }

            @Override
            public void onStart() {
                if (view != null) {
                    view.restoreCheckedRadio();
                }
            }

            @Override
            public void onResult(Object object, int reason) {
                if (view != null) {
                    view.restoreCheckedRadio();
                }
            }
        });
    }

    /**
     * Sends the mode as the Lightmode parameter. The reply's content is not checked; any reply
     * counts as accepted, and the mode decides what follows.
     */
    public void setWhiteLightConfig(final Camera camera, final int mode, final boolean enabled) {
        String cmd = "cmd=setWhiteLightConfig&Lightmode=" + mode;

        commands.sendCgiCommand(camera, cmd, new TaskCallback() {
            @Override
            public void onProgress(Object object) {
                String xml = object.toString();
                Logger.error("", "setWhiteLightConfig" + xml);
                // Mode 1 needs a second command: open or close runs next, and the view hears OPEN,
                // CLOSE or a restore from that command's reply rather than from this one.
                if (mode == 1) {
                    if (enabled) {
                        openWhiteLight(camera);
                    } else {
                        closeWhiteLight(camera);
                    }
                } else if (mode == 0) {
                    if (view != null) {
                        view.onModeLoaded(EWhiteLightMode.AUTO);
                    }
                } else if (mode == 2) {
                    if (view != null) {
                        view.onModeLoaded(EWhiteLightMode.SCHEDULE);
                    }
                }
            }

            @Override
            public void onStart() {
                if (view != null) {
                    view.restoreCheckedRadio();
                }
            }

            @Override
            public void onResult(Object object, int reason) {
                if (view != null) {
                    view.restoreCheckedRadio();
                }
            }
        });
    }

    /**
     * Reads up to three schedule slots from the reply and hands the filled ScheduleInfraledConfig
     * to the view. A slot whose tags are missing keeps the value the new config holds; a number
     * that fails to parse reports onScheduleLoadFailed instead.
     */
    public void getScheduleConfig(Camera camera) {
        commands.sendCgiCommand(camera, "cmd=getScheduleWhiteLightConfig", new TaskCallback() {
            @Override
            public void onProgress(Object object) {
                String xml = object.toString();
                Logger.error("", "getScheduleWhiteLightConfig" + xml);
                ScheduleInfraledConfig sic = new ScheduleInfraledConfig();
                try {
                    // Tags are numbered 0 to 2, for example <startHour1>…</startHour1>, and each
                    // number is written into index i of the matching array.
                    for (int i = 0; i < 3; ++i) {
                        if (xml.contains("<startHour" + i + ">") && xml.contains("</startHour" + i + ">")) {
                            sic.startHour[i] = Integer.parseInt(xml.substring(xml.indexOf("<startHour" + i + ">") +
                                    ("<startHour" + i + ">").length(), xml.indexOf("</startHour" + i + ">")));
                        }
                    }

                    for (int i = 0; i < 3; ++i) {
                        if (xml.contains("<startMin" + i + ">") && xml.contains("</startMin" + i + ">")) {
                            sic.startMin[i] = Integer.parseInt(xml.substring(xml.indexOf("<startMin" + i + ">") +
                                    ("<startMin" + i + ">").length(), xml.indexOf("</startMin" + i + ">")));
                        }
                    }

                    for (int i = 0; i < 3; ++i) {
                        if (xml.contains("<endHour" + i + ">") && xml.contains("</endHour" + i + ">")) {
                            sic.endHour[i] = Integer.parseInt(xml.substring(xml.indexOf("<endHour" + i + ">") +
                                    ("<endHour" + i + ">").length(), xml.indexOf("</endHour" + i + ">")));
                        }
                    }

                    for (int i = 0; i < 3; ++i) {
                        if (xml.contains("<endMin" + i + ">") && xml.contains("</endMin" + i + ">")) {
                            sic.endMin[i] = Integer.parseInt(xml.substring(xml.indexOf("<endMin" + i + ">") +
                                    ("<endMin" + i + ">").length(), xml.indexOf("</endMin" + i + ">")));
                        }
                    }

                    if (view != null) {
                        view.onScheduleLoaded(sic);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    if (view != null) {
                        view.onScheduleLoadFailed();
                    }
                }
            }

            // onStart and onResult both report a failed load, so the view may see a failure
            // alongside a later successful load.
            @Override
            public void onStart() {
                if (view != null) {
                    view.onScheduleLoadFailed();
                }
            }

            @Override
            public void onResult(Object object, int reason) {
                if (view != null) {
                    view.onScheduleLoadFailed();
                }
            }
        });
    }

    /**
     * Sends all three slots in one command; any reply counts as success without its content being
     * read, while onStart and onResult report failure.
     */
    public void setScheduleConfig(Camera camera, ScheduleInfraledConfig scheduleInfraledConfig) {
        // Every field of the config is read here, in the order start hours 0–2, end hours 0–2,
        // start minutes 0–2, end minutes 0–2, so each array must hold at least three entries.
        String cmd = "cmd=setScheduleWhiteLightConfig&startHour0=" + scheduleInfraledConfig.startHour[0]
                + "&startHour1=" + scheduleInfraledConfig.startHour[1] + "&startHour2=" + scheduleInfraledConfig.startHour[2]
                + "&endHour0=" + scheduleInfraledConfig.endHour[0] + "&endHour1=" + scheduleInfraledConfig.endHour[1]
                + "&endHour2=" + scheduleInfraledConfig.endHour[2] + "&startMin0=" + scheduleInfraledConfig.startMin[0]
                + "&startMin1=" + scheduleInfraledConfig.startMin[1] + "&startMin2=" + scheduleInfraledConfig.startMin[2]
                + "&endMin0=" + scheduleInfraledConfig.endMin[0] + "&endMin1=" + scheduleInfraledConfig.endMin[1]
                + "&endMin2=" + scheduleInfraledConfig.endMin[2];

        commands.sendCgiCommand(camera, cmd, new TaskCallback() {
            @Override
            public void onProgress(Object object) {
                String xml = object.toString();
                Logger.error("", "setScheduleWhiteLightConfig" + xml);
                if (view != null) {
                    view.onScheduleSetSuccess();
                }
            }

            @Override
            public void onStart() {
                if (view != null) {
                    view.onScheduleSetFailed();
                }
            }

            @Override
            public void onResult(Object object, int reason) {
                if (view != null) {
                    view.onScheduleSetFailed();
                }
            }
        });
    }
}
