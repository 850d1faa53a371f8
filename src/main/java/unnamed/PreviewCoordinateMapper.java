/*
 * Converts a point given in camera-frame coordinates into a normalized point on the preview,
 * taking display rotation and lens facing into account, and stores the given distance as the
 * point's size. Camera, display and frame size are read from this object viewed as a
 * DisplayPointMapper.
 */
package unnamed;

import android.graphics.PointF;

public abstract class PreviewCoordinateMapper {
    public final NormalizedPoint mapCoordinates(float xFromCamera, float yFromCamera, float distance) {
        int displayRotation;
        DisplayPointMapper mapper = (DisplayPointMapper) this;
        CameraLens detector = mapper.camera;
        // A lens facing value of 0 is treated as front-facing.
        boolean isFrontFacing = detector.getLensFacing() == 0;
        try {
            int currentRotation = mapper.display.getRotation();
            int sensorRotation = detector.getSensorRotationDegrees(currentRotation);
            // Front lenses mirror the angle, e.g. a sensor rotation of 270 becomes 90; any
            // exception while reading rotation falls back to 0.
            displayRotation = isFrontFacing ? (360 - sensorRotation) % 360 : sensorRotation;
        } catch (Exception e) {
            displayRotation = 0;
        }

        float sourceWidth = mapper.width;
        float sourceHeight = mapper.height;

        boolean isPortrait = displayRotation == 90 || displayRotation == 270;
        float x = xFromCamera;
        float y = yFromCamera;
        float sourceWidth1 = sourceWidth;
        float sourceHeight1 = sourceHeight;

        if (!isPortrait) {
            // 旋转0度或180度时，交换坐标和宽高
            sourceWidth1 = sourceHeight;
            sourceHeight1 = sourceWidth;
            x = yFromCamera;
            y = xFromCamera;
        }

        // 应用设备旋转
        switch (displayRotation) {
            case 90:
                x = sourceWidth1 - x;
                break;
            case 180:
                x = sourceWidth1 - x;
                y = sourceHeight1 - y;
                break;
            case 270:
                y = sourceHeight1 - y;
                break;
        }

        // 前置摄像头翻转
        if (isFrontFacing) {
            y = sourceHeight1 - y;
        }

        // 归一化坐标
        float normalizedX = y / sourceHeight1;
        float normalizedY = x / sourceWidth1;

        PointF mappedPoint = new PointF(normalizedX, normalizedY);

        NormalizedPoint point = new NormalizedPoint();
        point.x = mappedPoint.x;
        point.y = mappedPoint.y;
        point.size = distance;
        return point;
    }
}
