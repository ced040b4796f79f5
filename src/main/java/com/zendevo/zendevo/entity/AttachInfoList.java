/*
 * Holds a two-level list of attachment entries, each carrying a type string and a list of
 * ring-bell bindings made of a numeric type and a name. The classes only store what they are
 * given, and each getter returns the held list itself, so changes made through a returned list are
 * seen by later callers. Every list stays null until its setter is called.
 */
package com.zendevo.zendevo.entity;

import java.util.List;

public class AttachInfoList {

    private List<AttachInfoListBean> attachInfoList;

    public List<AttachInfoListBean> getAttachInfoList() {
        return attachInfoList;
    }

    public void setAttachInfoList(List<AttachInfoListBean> attachInfoList) {
        this.attachInfoList = attachInfoList;
    }

    /**
     * Static nested, so it can be created without an outer AttachInfoList instance;
     * ring_bell_bind_relation is null until set.
     */
    public static class AttachInfoListBean {


        private String attachInfoType;
        private List<RingBellBindRelationBean> ring_bell_bind_relation;

        public String getAttachInfoType() {
            return attachInfoType;
        }

        public void setAttachInfoType(String attachInfoType) {
            this.attachInfoType = attachInfoType;
        }

        public List<RingBellBindRelationBean> getRing_bell_bind_relation() {
            return ring_bell_bind_relation;
        }

        public void setRing_bell_bind_relation(List<RingBellBindRelationBean> ring_bell_bind_relation) {
            this.ring_bell_bind_relation = ring_bell_bind_relation;
        }

        public static class RingBellBindRelationBean {


            private int ring_bell_type;
            private String ring_bell_name;

            public int getRing_bell_type() {
                return ring_bell_type;
            }

            public void setRing_bell_type(int ring_bell_type) {
                this.ring_bell_type = ring_bell_type;
            }

            public String getRing_bell_name() {
                return ring_bell_name;
            }

            public void setRing_bell_name(String ring_bell_name) {
                this.ring_bell_name = ring_bell_name;
            }
        }
    }
}
