package net.minecraft;

// Stand-in for Minecraft's ArmorItem (class_1738): an item worn as armour.
public class class_1738 extends class_1792 {
    /** The material and type (look, strength, slot) are not modelled: nothing reads them. */
    public class_1738(class_1741 material, class_1738.class_8051 type, class_1792.class_1793 settings) {
        super(settings);
    }

    // Stand-in for Minecraft's ArmorItem.Type (class_8051): the one type the mod uses, boots.
    public enum class_8051 {
        field_41937;
    }
}
