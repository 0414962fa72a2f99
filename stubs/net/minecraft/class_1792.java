package net.minecraft;

import java.util.List;

// Stand-in for Minecraft's Item (class_1792): settings (max count) and the
// default hooks the mod's items override; every hook does nothing by default.
public class class_1792 implements class_1935 {
    private final int maxCount;

    public class_1792(class_1792.class_1793 settings) {
        this.maxCount = settings.maxCount;
    }

    @Override
    public class_1792 asItem() { return this; }

    public int getMaxCount() { return maxCount; }

    /** "item.<namespace>.<path>" from the item registry. */
    public String getTranslationKey() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath();
    }

    /** onClicked: offered a click on a slot holding this item first; true consumes the click. */
    public boolean method_31566(class_1799 stack, class_1799 cursor, class_1735 slot, class_5536 clickType,
                                class_1657 player, class_5630 cursorReference) { return false; }

    /** isItemBarVisible */
    public boolean method_31567(class_1799 stack) { return false; }

    /** getItemBarStep */
    public int method_31569(class_1799 stack) { return 0; }

    /** getItemBarColor */
    public int method_31571(class_1799 stack) { return 0; }

    /** use */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        return class_1271.method_22430(player.method_5998(hand));
    }

    /** onCraft */
    public void method_7843(class_1799 stack, class_1937 world, class_1657 player) { }

    /** appendTooltip */
    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) { }

    /** useOnBlock */
    public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? super.toString() : id.toString();
    }

    // Stand-in for Minecraft's Item.Settings (class_1793): a builder read once by the item's constructor;
    // only the max count is kept, as nothing reads fireproofing or rarity.
    public static class class_1793 {
        int maxCount = 64;

        public class_1792.class_1793 method_24359() { return this; }

        public class_1792.class_1793 method_7889(int count) {
            maxCount = count;
            return this;
        }

        public class_1792.class_1793 method_7894(class_1814 rarity) { return this; }
    }
}
