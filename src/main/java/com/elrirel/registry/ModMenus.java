/*
 * Registers four menu types as static fields under ElriRel.id keys. Three are built with Fabric's
 * ExtendedScreenHandlerType from a menu constructor reference. CHARGING_CHEST uses the plain
 * class_3917 constructor, which also takes class_7701.field_40182. Registration happens once, when
 * calling the empty init forces class initialization.
 */
package com.elrirel.registry;

import com.elrirel.ElriRel;
import com.elrirel.menu.ChargingChestMenu;
import com.elrirel.menu.GauntletMenu;
import com.elrirel.menu.MechMenu;
import com.elrirel.menu.TerminalMenu;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_2378;
import net.minecraft.class_3917;
import net.minecraft.class_7701;
import net.minecraft.class_7923;

public class ModMenus {

    public static final class_3917<MechMenu> MECH =
            class_2378.method_10230(class_7923.field_41187, ElriRel.id("mech"),
                    new ExtendedScreenHandlerType<>(MechMenu::new));

    public static final class_3917<GauntletMenu> GAUNTLET =
            class_2378.method_10230(class_7923.field_41187, ElriRel.id("gauntlet"),
                    new ExtendedScreenHandlerType<>(GauntletMenu::new));

    public static final class_3917<TerminalMenu> TERMINAL =
            class_2378.method_10230(class_7923.field_41187, ElriRel.id("terminal"),
                    new ExtendedScreenHandlerType<>(TerminalMenu::new));

    // Plain (non-extended) menu type.
    public static final class_3917<ChargingChestMenu> CHARGING_CHEST =
            class_2378.method_10230(class_7923.field_41187, ElriRel.id("charging_chest"),
                    new class_3917<>(ChargingChestMenu::new, class_7701.field_40182));

    /**
     * The empty body only triggers class initialization, which registers MECH, GAUNTLET, TERMINAL
     * and CHARGING_CHEST in that order.
     */
    public static void init() {}
}
