/*
 * Lets a component report and change its rotation, chosen from four quarter-turn constants whose
 * angle in degrees toAngle returns.
 */
package de.javasoft.widgets;

public interface IRotatableComponent {

    public enum Rotation {
        NONE(0), LEFT(-90), RIGHT(90), REVERSED(180);

        int angle;

        Rotation(int angle) {
            this.angle = angle;
        }

        public int toAngle() {
            return angle;
        }
    }

    public Rotation getRotation();

    public void setRotation(Rotation joyRotation);
}
