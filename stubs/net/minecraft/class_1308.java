package net.minecraft;

// Stand-in for Minecraft's MobEntity (class_1308): goals, navigation and a move control run each tick.
public abstract class class_1308 extends class_1309 {
    protected final class_1355 field_6201 = new class_1355();
    private final class_1408 navigation = new class_1408(this);
    private final class_1335 moveControl = new class_1335(this);

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        method_49477(0.6F);
        if (!world.field_9236) method_5959();
    }

    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133().add(class_5134.field_23716).add(class_5134.field_23717).add(class_5134.field_23718)
                .add(class_5134.field_23719).add(class_5134.field_23721).add(class_5134.field_23724).add(class_5134.field_23725);
    }

    protected void method_5959() { }

    public class_1408 method_5942() { return navigation; }
    public class_1335 method_5962() { return moveControl; }
    /** setPersistent: mobs never despawn here anyway. */
    public void method_5971() { }
    public boolean method_17326() { return false; }
    public boolean method_5974(double distance) { return true; }

    /** A right-click on the mob; nothing happens unless the mob says so. */
    public class_1269 method_5992(class_1657 player, class_1268 hand) { return class_1269.field_5811; }

    /** The game's interact path: the mob's own handler. */
    public class_1269 interact(class_1657 player, class_1268 hand) { return method_5992(player, hand); }

    @Override
    protected void tickMovement() {
        if (!method_37908().field_9236 && method_5642() == null) {
            field_6201.tick();
            navigation.tick();
            moveControl.tick();
        }
        super.tickMovement();
    }
}
