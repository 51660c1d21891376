/*
 * Bundles what ImageLoader.load needs to load one image: the model, a cache signature, and the
 * placeholder and error drawables. Values are gathered in the nested Builder, and build copies
 * them into a new ImageOptions that has getters only.
 */
package com.zenbevo.image;

import androidx.annotation.DrawableRes;

public final class ImageOptions {

    private Object model;
    private String signature;
    @DrawableRes
    private int placeholderRes;
    @DrawableRes
    private int errorRes;

    /**
     * Copies each field from the builder, so setters called on the builder later do not change
     * this instance.
     */
    private ImageOptions(Builder builder) {
        model = builder.model;
        signature = builder.signature;
        placeholderRes = builder.placeholderRes;
        errorRes = builder.errorRes;
    }

    public final Object getModel() {
        return model;
    }

    public final String getSignature() {
        return signature;
    }

    @DrawableRes
    public final int getPlaceholderRes() {
        return placeholderRes;
    }

    @DrawableRes
    public final int getErrorRes() {
        return errorRes;
    }

    public static final class Builder {

        private Object model;
        /**
         * Defaults to the time at which the Builder was created, so two builders made in different
         * milliseconds give different cache keys for the same model unless setSignature is called.
         */
        private String signature = String.valueOf(System.currentTimeMillis());
        @DrawableRes
        private int placeholderRes;
        @DrawableRes
        private int errorRes;

        /**
         * A fixed signature lets repeated loads of the same model reuse the cached image.
         */
        public final Builder setSignature(String signature) {
            this.signature = signature;
            return this;
        }

        public final Builder setPlaceholderRes(@DrawableRes int placeholderRes) {
            this.placeholderRes = placeholderRes;
            return this;
        }

        public final Builder setErrorRes(@DrawableRes int errorRes) {
            this.errorRes = errorRes;
            return this;
        }

        /**
         * A null model makes ImageLoader.load do nothing.
         */
        public final Builder setModel(Object model) {
            this.model = model;
            return this;
        }

        public final ImageOptions build() {
            // Each call makes a new ImageOptions from the current builder values, so one builder
            // can produce several instances.
            return new ImageOptions(this);
        }
    }
}
