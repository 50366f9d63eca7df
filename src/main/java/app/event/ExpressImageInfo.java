/*
 * Carries a type code with an image, given as a file path, as a name and a path, or as an
 * ExpressImgBean whose picture path is copied in.
 */
package app.event;

import com.renrobex.station.bean.entity.ExpressImgBean;

public class ExpressImageInfo {
    private int type;
    private ExpressImgBean mExpressImage;
    private String picturePath;
    private String name;

    /**
     * Only the type is set here; the image, path and name stay null until their setters run.
     */
    public ExpressImageInfo(int type) {
        this.type = type;
    }

    public ExpressImgBean getExpressImage() {
        return mExpressImage;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setExpressImage(ExpressImgBean expressImage) {
        mExpressImage = expressImage;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ExpressImageInfo(int type, String name, String picturePath) {
        this.type = type;
        this.name = name;
        this.picturePath = picturePath;
    }

    public ExpressImageInfo(int type, String picturePath) {
        this.type = type;
        this.picturePath = picturePath;
    }

    /**
     * picturePath is read from the bean only once, here, so a later setExpressImage does not
     * update it. A null bean leaves both the stored image and picturePath null.
     */
    public ExpressImageInfo(int type, ExpressImgBean expressImage) {
        this.type = type;
        mExpressImage = expressImage;
        if (expressImage != null) this.picturePath = expressImage.getPicture_path();
    }
}
