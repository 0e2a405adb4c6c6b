package onecity.onecity.com.onecity.util.imageselector;

import android.graphics.Color;
import android.os.Environment;

import java.io.Serializable;

/**
 * Picker settings, made with Builder and handed to ImageSelectorActivity in its intent.
 */
public class ImageConfig implements Serializable {
    private ImageLoader imageLoader;
    private int steepToolBarColor;
    private int titleBgColor;
    private int titleSubmitTextColor;
    private int titleTextColor;
    private boolean crop;
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;
    private boolean mutiSelect;
    private int maxSize;
    private boolean showCamera;
    private String filePath;

    private ImageConfig(Builder builder) {
        this.imageLoader = builder.imageLoader;
        this.steepToolBarColor = builder.steepToolBarColor;
        this.titleBgColor = builder.titleBgColor;
        this.titleSubmitTextColor = builder.titleSubmitTextColor;
        this.titleTextColor = builder.titleTextColor;
        this.crop = builder.crop;
        this.aspectX = builder.aspectX;
        this.aspectY = builder.aspectY;
        this.outputX = builder.outputX;
        this.outputY = builder.outputY;
        this.mutiSelect = builder.mutiSelect;
        this.maxSize = builder.maxSize;
        this.showCamera = builder.showCamera;
        this.filePath = builder.filePath;
    }

    ImageLoader getImageLoader() {
        return imageLoader;
    }

    int getSteepToolBarColor() {
        return steepToolBarColor;
    }

    int getTitleBgColor() {
        return titleBgColor;
    }

    int getTitleSubmitTextColor() {
        return titleSubmitTextColor;
    }

    int getTitleTextColor() {
        return titleTextColor;
    }

    boolean isCrop() {
        return crop;
    }

    int getAspectX() {
        return aspectX;
    }

    int getAspectY() {
        return aspectY;
    }

    int getOutputX() {
        return outputX;
    }

    int getOutputY() {
        return outputY;
    }

    boolean isMutiSelect() {
        return mutiSelect;
    }

    int getMaxSize() {
        return maxSize;
    }

    boolean isShowCamera() {
        return showCamera;
    }

    String getFilePath() {
        return filePath;
    }

    public static class Builder {
        private ImageLoader imageLoader;
        private int steepToolBarColor = Color.rgb(0x1E, 0x88, 0xE5);
        private int titleBgColor = Color.rgb(0x1E, 0x88, 0xE5);
        private int titleSubmitTextColor = Color.WHITE;
        private int titleTextColor = Color.WHITE;
        private boolean crop = false;
        private int aspectX = 1;
        private int aspectY = 1;
        private int outputX = 500;
        private int outputY = 500;
        private boolean mutiSelect = true;
        private int maxSize = 9;
        private boolean showCamera = false;
        private String filePath = Environment.getExternalStorageDirectory() + "/onecity/Pictures";

        public Builder(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        //状态栏颜色
        public Builder steepToolBarColor(int color) {
            this.steepToolBarColor = color;
            return this;
        }

        //标题栏背景颜色
        public Builder titleBgColor(int color) {
            this.titleBgColor = color;
            return this;
        }

        //提交按钮字体颜色
        public Builder titleSubmitTextColor(int color) {
            this.titleSubmitTextColor = color;
            return this;
        }

        //标题字体颜色
        public Builder titleTextColor(int color) {
            this.titleTextColor = color;
            return this;
        }

        //开启剪切:宽高比例及输出大小
        public Builder crop(int aspectX, int aspectY, int outputX, int outputY) {
            this.crop = true;
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public Builder singleSelect() {
            this.mutiSelect = false;
            return this;
        }

        public Builder mutiSelect() {
            this.mutiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder showCamera() {
            this.showCamera = true;
            return this;
        }

        //拍照、剪切后的图片存放路径
        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
