package net.minecraft;

// Stand-in for Minecraft's ArmorItem (class_1738): an item worn in the armour slot its type names.
public class class_1738 extends class_1792 {
    private final class_8051 type;

    /** The material only names the armour's look and strength, which the stand-in does not model. */
    public class_1738(class_1741 material, class_1738.class_8051 type, class_1792.class_1793 settings) {
        super(settings);
        this.type = type;
    }

    public class_8051 getType() { return type; }

    // Stand-in for Minecraft's ArmorItem.Type (class_8051): the one type the mod uses, boots.
    public enum class_8051 {
        field_41937;
    }
}
