// Plain stand-in for the XUpdate library's update manager: no update dialog or download service
// here. update() shows nothing and reports, through XUpdate's failure listener, "no new version"
// for an entity without an update and a download failure for one with an update.
package com.xuexiang.xupdate;

import android.content.Context;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;

public class UpdateManager {
    private final Builder builder;

    UpdateManager(Builder builder) {
        this.builder = builder;
    }

    public void update(UpdateEntity entity) {
        if (entity == null) {
            XUpdate.onUpdateError(UpdateError.CHECK_PARSE, "update information could not be read");
        } else if (!entity.isHasUpdate()) {
            XUpdate.onUpdateError(UpdateError.CHECK_NO_NEW_VERSION, "no new version");
        } else {
            XUpdate.onUpdateError(UpdateError.DOWNLOAD_FAILED,
                    "update download unavailable here: " + entity.getDownloadUrl());
        }
    }

    public static class Builder {
        final Context context;
        /**
         * These prompt settings are kept but never read here; in XUpdate they style the update
         * dialog.
         */
        int themeColor = -1;
        int topResId = -1;
        float heightRatio = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder promptThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder promptTopResId(int topResId) {
            this.topResId = topResId;
            return this;
        }

        public Builder promptHeightRatio(float heightRatio) {
            this.heightRatio = heightRatio;
            return this;
        }

        public UpdateManager build() {
            return new UpdateManager(this);
        }

        public void update(UpdateEntity entity) {
            build().update(entity);
        }
    }
}
