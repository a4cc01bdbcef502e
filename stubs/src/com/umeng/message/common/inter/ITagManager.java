// Stand-in for the Umeng push SDK (com.umeng.message; the served 4.2.0 AAR lacks members the app calls, so the package is stood in whole): the tag manager type and the result it reports.
package com.umeng.message.common.inter;

public interface ITagManager {

    class Result {
        /** "ok" or "fail". */
        public String status;
        /** How many more tags may be added. */
        public int remain;

        public Result(String status, int remain) {
            this.status = status;
            this.remain = remain;
        }

        @Override
        public String toString() {
            return "status:" + status + ",remain:" + remain;
        }
    }
}
