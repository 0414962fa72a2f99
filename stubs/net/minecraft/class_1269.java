package net.minecraft;

// Stand-in for Minecraft's ActionResult (class_1269): CONSUME, PASS, SUCCESS, FAIL.
public enum class_1269 {
    field_21466, field_5811, field_5812, field_5814;

    /** SUCCESS when the hand should swing (the client), CONSUME otherwise. */
    public static class_1269 method_29236(boolean swingHand) { return swingHand ? field_5812 : field_21466; }

    /** SUCCESS or CONSUME: the action happened and the interaction stops here. */
    public boolean isAccepted() { return this == field_5812 || this == field_21466; }
}
