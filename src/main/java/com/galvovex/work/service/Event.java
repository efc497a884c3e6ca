/*
 * Event types for the update download, posted on an event bus: a start marker, a progress value
 * carried as a double, and an over marker.
 */
package com.galvovex.work.service;

public class Event {

    public static class UpdateDownStartEvent{

    }

    public static class UpdateDowingEvent{
        private double nowProgress;
        public UpdateDowingEvent(double percent){
            this.nowProgress =percent;
        }

        public double getNowProgress() {
            return nowProgress;
        }

        public void setNowProgress(double nowProgress) {
            this.nowProgress = nowProgress;
        }
    }

    public static class UpdateDownOverEvent{

    }
}
