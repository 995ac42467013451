// Stand-in for the document-reader SDK: no device can be had here.
package com.ralnevio.reader;

/**
 * A page image taken under one light (graphic field type 0) or a graphic field cut from the page.
 */
public class ImageResult extends ScanResult {
    private final byte[] image;
    private final int lightType;
    private final int graphicFieldType;

    public ImageResult(byte[] image, int lightType, int graphicFieldType) {
        super(SCAN_RESULT_TYPE_IMAGE);
        this.image = image;
        this.lightType = lightType;
        this.graphicFieldType = graphicFieldType;
    }

    public byte[] getImage() {
        return image;
    }

    public int getLightType() {
        return lightType;
    }

    public int getGraphicFieldType() {
        return graphicFieldType;
    }

    @Override
    public String toString() {
        String name = graphicFieldType != 0 ? eGraphicFieldType.graphicFieldTypeToString(graphicFieldType)
                : eRPRM_Lights.LightTypeToString(lightType);
        return "Image result " + name + ", " + image.length + " bytes";
    }
}
