package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Stand-in for Minecraft's SoundManager (class_1144): records every sound that starts and ticks the
// tickable ones until they report done. Nothing is heard.
public class class_1144 {
    /** Every sound started, in order, so a test can read what played. */
    public final List<class_1113> played = new ArrayList<>();
    /** Tickable sounds still running. */
    public final List<class_1117> ticking = new ArrayList<>();
    private final Map<class_1113, Integer> delayed = new LinkedHashMap<>();

    /** play */
    public void method_4873(class_1113 sound) {
        played.add(sound);
        if (sound instanceof class_1117 t && !t.method_4793()) ticking.add(t);
    }

    /** play(sound, delay in ticks) */
    public void method_4872(class_1113 sound, int delay) {
        if (delay <= 0) method_4873(sound);
        else delayed.put(sound, delay);
    }

    /** One client tick: start due delayed sounds, tick running ones, drop the finished. */
    public void tick() {
        List<class_1113> due = new ArrayList<>();
        delayed.replaceAll((s, d) -> d - 1);
        delayed.entrySet().removeIf(e -> e.getValue() <= 0 && due.add(e.getKey()));
        due.forEach(this::method_4873);
        for (class_1117 t : new ArrayList<>(ticking)) {
            if (!t.method_4793()) t.method_16896();
            if (t.method_4793()) ticking.remove(t);
        }
    }
}
