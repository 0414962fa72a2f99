/*
 * Runs once at mod start-up. It loads the config, calls each registry's init and starts server
 * networking. It then attaches energy and item storage lookups to the registered block entities
 * and items, and finally listens for damage so jet boots can absorb it. Config loading comes first
 * so every later MechConfig.get() sees the file's values, and the lookups come after the registry
 * inits because they use the registered block entity types and items.
 */
package com.elrirel;

import com.elrirel.item.JetBootsItem;
import com.elrirel.item.ServoGauntletItem;
import com.elrirel.network.MechNetworking;
import com.elrirel.registry.ModBlockEntities;
import com.elrirel.registry.ModBlocks;
import com.elrirel.registry.ModEntities;
import com.elrirel.registry.ModItems;
import com.elrirel.registry.ModMenus;
import com.elrirel.registry.ModSounds;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.transfer.v1.item.InventoryStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_8103;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import team.reborn.energy.api.EnergyStorage;
import team.reborn.energy.api.base.SimpleEnergyItem;

public class ElriRel implements ModInitializer {
	public static final String MOD_ID = "elrirel";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Places a path in the mod namespace; for example id("bot_unbreakable") yields
	 * elrirel:bot_unbreakable, the tag that BotPermissions checks.
	 */
	public static class_2960 id(String path) {
		return new class_2960(MOD_ID, path);
	}

	@Override
	public void onInitialize() {
		MechConfig.load();
		ModEntities.init();
		ModBlocks.init();
		ModBlockEntities.init();
		ModItems.init();
		ModSounds.init();
		ModMenus.init();
		MechNetworking.initServer();

		// Block energy buffers are exposed through the Team Reborn energy API.
		EnergyStorage.SIDED.registerForBlockEntity((pad, dir) -> pad.buffer, ModBlockEntities.CHARGING_PAD);
		EnergyStorage.SIDED.registerForBlockEntity((chest, dir) -> chest.buffer, ModBlockEntities.CHARGING_CHEST);

		// Chargeable items: the gauntlet has a fixed buffer, jet boots use
		// their own capacity.
		EnergyStorage.ITEM.registerForItems(
				(stack, ctx) -> SimpleEnergyItem.createStorage(ctx, ServoGauntletItem.MAX_ENERGY, 128L, 0L),
				ModItems.SERVO_GAUNTLET);
		// Each boots item gets its own lookup, and cap is copied into a local on each pass so each
		// lambda keeps that item's capacity. The cast fails at start-up if either item is not a
		// JetBootsItem. Insert 512 and extract 0 mean outside code can charge the boots but never
		// draw from them.
		for (class_1792 jetBoots : new class_1792[] {
				ModItems.JET_BOOTS_DIAMOND, ModItems.JET_BOOTS_NETHERITE}) {
			long cap = ((JetBootsItem) jetBoots).capacity;
			EnergyStorage.ITEM.registerForItems(
					(stack, ctx) -> SimpleEnergyItem.createStorage(ctx, cap, 512L, 0L),
					jetBoots);
		}

		// Charging chests expose their inventory as item storage.
		ItemStorage.SIDED.registerForBlockEntity(
				(chest, dir) -> InventoryStorage.of(chest, dir),
				ModBlockEntities.CHARGING_CHEST);

		// Generation and transport blocks.
		EnergyStorage.SIDED.registerForBlockEntity((panel, dir) -> panel.buffer, ModBlockEntities.SOLAR_PANEL);
		// The side argument is ignored, so every face of these blocks reaches the same buffer.
		EnergyStorage.SIDED.registerForBlockEntity((cell, dir) -> cell.buffer, ModBlockEntities.ENERGY_CELL);
		EnergyStorage.SIDED.registerForBlockEntity((cable, dir) -> cable.buffer, ModBlockEntities.ENERGY_CABLE);
		EnergyStorage.SIDED.registerForBlockEntity((terminal, dir) -> terminal.buffer, ModBlockEntities.TERMINAL);

		// Jet boots cancel fall damage at 25 energy per point of damage when
		// they hold enough charge.
		ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
			if (entity instanceof class_1657 player
					&& source.method_48789(class_8103.field_42250)) {
				class_1799 boots = player.method_6118(class_1304.field_6166);
				if (boots.method_7909() instanceof JetBootsItem jet) {
					// Damage is rounded up before pricing, so 3.2 damage costs ceil(3.2) * 25 =
					// 100 energy; if tryUseEnergy returns false the damage goes through untouched.
					long cost = (long) Math.ceil(amount) * 25L;
					if (jet.tryUseEnergy(boots, cost)) {
						// Particles and sound are sent only from a server world, but the damage is
						// cancelled either way once the energy is paid.
						if (player.method_37908() instanceof class_3218 sw) {
							sw.method_14199(class_2398.field_11204,
									player.method_23317(), player.method_23318() + 0.1, player.method_23321(), 8, 0.4, 0.1, 0.4, 0.05);
							sw.method_8396(null, player.method_24515(), ModSounds.JET_THRUST, class_3419.field_15248, 0.6f, 0.8f);
						}
						return false; // no damage taken
					}
				}
			}
			return true;
		});

		LOGGER.info("ElriRel online. Reactor at full power.");
	}
}
