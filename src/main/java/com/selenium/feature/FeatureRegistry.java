/*
 * Keeps a tree of GUI settings grouped under main tabs, along with their stored values, and offers
 * read and edit operations on both. Each layout change builds new option lists and hands them to
 * setLayout, which normalizes the tree, assigns it to the config, adds missing value entries and
 * saves. Values live apart from the tree, in the config's toggles, numbers and texts maps keyed by
 * option id. Each read or write applies the option's type rules again, such as slider snapping or
 * color and choice normalization. Options are found by walking the flattened tree, so ids are the
 * only link between layout and values. Until bootstrap runs, the registry sees an empty layout.
 */
package com.selenium.feature;

import com.selenium.Selenium;
import com.selenium.config.FeatureState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class FeatureRegistry {
    /**
     * The working layout, replaced only by bootstrap and setLayout. Each time it gets a sanitized
     * layout that is also assigned to the config's layout field.
     */
    private static GuiLayout layout = new GuiLayout(new ArrayList<>(), new ArrayList<>());

    /**
     * No instances; all state is this static field and the config.
     */
    private FeatureRegistry() {}

    /**
     * Loads the layout from the config, first writing an empty layout there when none is stored.
     * The sanitized result replaces both the field and the config entry, and missing value entries
     * are filled from option defaults. Unlike setLayout it does not call Selenium.CONFIG.save.
     */
    public static void bootstrap() {
        GuiLayout storedLayout = Selenium.CONFIG.get().layout;
        if (storedLayout == null) {
            storedLayout = new GuiLayout(new ArrayList<>(), new ArrayList<>());
            Selenium.CONFIG.get().layout = storedLayout;
        }
        // Sanitizing fills in main tabs and hidden flags from parents, sets permissions and
        // normalizes types, metadata and defaults, so later code can rely on those fields.
        layout = sanitizeLayout(storedLayout);
        Selenium.CONFIG.get().layout = layout;
        // Must follow the field assignment, because syncConfigValues walks the static field and
        // not the stored layout.
        syncConfigValues();
    }

    public static void tick() {
    }

    /**
     * Returns an unmodifiable copy, so the tab methods below copy it into a new list before
     * editing the order.
     */
    public static List<String> mainTabs() {
        return layout.main_tabs() == null ? List.of() : List.copyOf(layout.main_tabs());
    }

    /**
     * Hidden tab names live in the config's list, not in the layout; each tab method replaces that
     * list as a whole.
     */
    public static List<String> hiddenMainTabs() {
        return List.copyOf(Selenium.CONFIG.get().hiddenMainTabs);
    }

    /**
     * Visible options of a tab, taken from the top level of the tree only.
     */
    public static List<GuiOption> featuresForMainTab(String mainTab) {
        return optionsForMainTab(mainTab, false);
    }

    public static List<GuiOption> hiddenFeaturesForMainTab(String mainTab) {
        return optionsForMainTab(mainTab, true);
    }

    public static List<String> tutorialLines() {
        return List.of(
            "Editor Command: Use /selenium editgui to build the GUI in game.",
            "Main Tabs: These are the left-side categories in /selenium gui.",
            "Settings: These are the right-side rows linked to a main tab.",
            "Type: check = ON/OFF, number = arrows, slider = bounded number, text = editable string, color = hex color, choice = selectable option.",
            "Render Type: If true, the row renders its control in /selenium gui. If false, the row label still exists but its control is hidden.",
            "Default Value: slider uses min/max/step metadata, color stores #RRGGBB, choice stores one entry from its options list.",
            "Hud Display: If true, the setting can render as a HUD element and appear in /selenium edithud.",
            "Sub Settings: If true, the row gets a + button in /selenium editgui so you can add child settings under it.",
            "Hidden: Hidden settings are removed from the main GUI editor list until you open Hidden Settings and unhide them."
        );
    }

    /**
     * Ids with no stored toggle read as off. The value is read whatever the option's type.
     */
    public static boolean isEnabled(String id) {
        return Selenium.CONFIG.get().toggles.getOrDefault(id, false);
    }

    /**
     * Reads through isEnabled, so a missing entry flips to true. Each toggle saves the config at
     * once.
     */
    public static void toggle(String id) {
        Selenium.CONFIG.get().toggles.put(id, !isEnabled(id));
        Selenium.CONFIG.save();
    }

    public static void setToggleValue(String id, boolean enabled) {
        Selenium.CONFIG.get().toggles.put(id, enabled);
        Selenium.CONFIG.save();
    }

    /**
     * Uses 0.0 when nothing is stored, then applies slider snapping and bounds. For unknown ids or
     * non-slider types the stored number comes back unchanged. Example: a slider with min 0, max
     * 10 and step 2 holding 5 gives round(2.5) = 3 steps, so 6.
     */
    public static double numberValue(String id) {
        GuiOption option = findOption(id);
        return clampNumberValue(option, Selenium.CONFIG.get().numbers.getOrDefault(id, 0.0));
    }

    /**
     * On a slider a zero delta still moves one step up, because the signum is taken of 1.0
     * instead. Other types add the delta unchanged. The base comes from numberValue, so it is
     * already snapped, and the sum is clamped again. For a slider with step 0.5, a delta of -3
     * moves by only -0.5.
     */
    public static void adjustNumber(String id, double delta) {
        GuiOption option = findOption(id);
        // Sliders always move by exactly one step in the direction of the delta.
        double appliedDelta = "slider".equals(normalizedType(option)) ? sliderStep(option) * Math.signum(delta == 0 ? 1.0 : delta) : delta;
        Selenium.CONFIG.get().numbers.put(id, clampNumberValue(option, numberValue(id) + appliedDelta));
        Selenium.CONFIG.save();
    }

    /**
     * Snaps and bounds slider values before storing them; other types store the value unchanged.
     */
    public static void setNumberValue(String id, double value) {
        Selenium.CONFIG.get().numbers.put(id, clampNumberValue(findOption(id), value));
        Selenium.CONFIG.save();
    }

    /**
     * Maps a 0..1 position onto the slider range after clamping the ratio. Example: min 10, max
     * 20, step 1 and ratio 0.37 give 13.7, which setNumberValue snaps to 14. For non-slider
     * options the ratio itself is stored as the number.
     */
    public static void setSliderValue(String id, double ratio) {
        GuiOption option = findOption(id);
        if (!"slider".equals(normalizedType(option))) {
            setNumberValue(id, ratio);
            return;
        }
        double min = sliderMin(option);
        double max = sliderMax(option);
        setNumberValue(id, min + Math.max(0.0, Math.min(1.0, ratio)) * (max - min));
    }

    /**
     * Unknown ids get the defaults of the private overloads: min 0, max 100, step 1.
     */
    public static double sliderMin(String id) {
        return sliderMin(findOption(id));
    }

    public static double sliderMax(String id) {
        return sliderMax(findOption(id));
    }

    public static double sliderStep(String id) {
        return sliderStep(findOption(id));
    }

    /**
     * An id without stored text reads as an empty string. For a color option that normalizes to
     * #FFFFFF, and for a choice option with options it becomes the first entry.
     */
    public static String textValue(String id) {
        GuiOption option = findOption(id);
        return normalizeTextValue(option, Selenium.CONFIG.get().texts.getOrDefault(id, ""));
    }

    /**
     * Normalizes before storing, so color and choice values are saved in canonical form.
     */
    public static void setText(String id, String value) {
        Selenium.CONFIG.get().texts.put(id, normalizeTextValue(findOption(id), value));
        Selenium.CONFIG.save();
    }

    /**
     * Alias of setText.
     */
    public static void setTextValue(String id, String value) {
        setText(id, value);
    }

    /**
     * Steps through the option's comma-separated choices and wraps at both ends. Options without
     * choices are left alone, and stored text that matches no entry counts as index 0.
     */
    public static void cycleChoice(String id, int delta) {
        GuiOption option = findOption(id);
        List<String> values = choiceValues(option);
        if (values.isEmpty()) {
            return;
        }
        String current = textValue(id);
        int index = values.indexOf(current);
        if (index < 0) {
            index = 0;
        }
        // floorMod keeps negative deltas in range: with three entries, index 0 and delta -1 give
        // 2, the last entry.
        int next = Math.floorMod(index + delta, values.size());
        setText(id, values.get(next));
    }

    /**
     * Unknown ids give an empty list.
     */
    public static List<String> choiceValues(String id) {
        return choiceValues(findOption(id));
    }

    /**
     * Parses everything after the first character as hex, so a normalized #FF8000 gives 0xFF8000,
     * with no alpha byte. Any substring or parse failure gives 0xFFFFFF.
     */
    public static int colorValue(String id) {
        String color = textValue(id);
        try {
            return Integer.parseInt(color.substring(1), 16);
        } catch (Exception ignored) {
            return 0xFFFFFF;
        }
    }

    /**
     * On first access this creates and stores a default state (true, 24, 24), so reading a HUD
     * state also writes to the config map, without saving.
     */
    public static FeatureState hudState(String id) {
        return Selenium.CONFIG.get().hudElements.computeIfAbsent(id, ignored -> new FeatureState(true, 24, 24));
    }

    /**
     * Walks the whole tree depth-first, so children follow their parent in the result.
     */
    public static List<GuiOption> enabledHudOptions() {
        List<GuiOption> options = new ArrayList<>();
        for (GuiOption option : flatten(layout.features())) {
            // Skips hidden options and options not marked for HUD display.
            if (option.hidden() || !option.hud()) {
                continue;
            }
            // A check option appears only while its toggle is on. Options of each other type are
            // listed whenever they pass the filter above.
            if ("check".equals(normalizedType(option))) {
                if (isEnabled(option.id())) {
                    options.add(option);
                }
                continue;
            }
            options.add(option);
        }
        return options;
    }

    /**
     * Depth-first, with each parent before its children. For A with children B and C, where B has
     * child D, the order is A, B, D, C. A null list gives an empty result.
     */
    public static List<GuiOption> flatten(List<GuiOption> root) {
        List<GuiOption> flat = new ArrayList<>();
        if (root == null) {
            return flat;
        }
        for (GuiOption option : root) {
            flat.add(option);
            flat.addAll(flatten(option.children()));
        }
        return flat;
    }

    /**
     * Maps the stored type onto the six types the registry handles, ignoring case. toggle is an
     * alias of check, and null, blank or unknown types also count as check.
     */
    public static String normalizedType(GuiOption option) {
        if (option == null || option.type() == null || option.type().isBlank()) {
            return "check";
        }
        return switch (option.type().toLowerCase(Locale.ROOT)) {
            case "toggle", "check" -> "check";
            case "number" -> "number";
            case "slider" -> "slider";
            case "text" -> "text";
            case "color" -> "color";
            case "choice" -> "choice";
            default -> "check";
        };
    }

    /**
     * Numbers go through trim, so 5.0 shows as 5 and 2.5 as 2.5. Check options show ON or OFF.
     */
    public static String displayValue(GuiOption option) {
        return switch (normalizedType(option)) {
            case "number", "slider" -> trim(numberValue(option.id()));
            case "text", "color", "choice" -> textValue(option.id());
            default -> isEnabled(option.id()) ? "ON" : "OFF";
        };
    }

    /**
     * The trimmed name is added at the end of the visible tabs unless it is empty or already
     * exists as a visible or hidden tab. This keeps tab names unique across both lists.
     */
    public static void addMainTab(String name) {
        String cleanedName = cleanName(name);
        if (cleanedName.isEmpty() || mainTabs().contains(cleanedName) || hiddenMainTabs().contains(cleanedName)) {
            return;
        }
        List<String> tabs = new ArrayList<>(mainTabs());
        tabs.add(cleanedName);
        // The features list is passed on unchanged; setLayout sanitizes and saves it with the new
        // tab list.
        setLayout(new GuiLayout(tabs, new ArrayList<>(layout.features())));
    }

    /**
     * Same as addMainTab; registerOption calls it so the tab exists before options are added to
     * it.
     */
    public static void ensureMainTab(String name) {
        addMainTab(name);
    }

    /**
     * Moves a visible tab by delta positions, clamped to the ends. With tabs A, B, C, moving A by
     * 5 targets index 2 and gives B, C, A. Moving C by 1 targets index 2 again, so nothing is
     * saved. The name must match exactly; it is not trimmed.
     */
    public static void moveMainTab(String name, int delta) {
        List<String> tabs = new ArrayList<>(mainTabs());
        int index = tabs.indexOf(name);
        if (index < 0) {
            return;
        }

        int target = Math.max(0, Math.min(tabs.size() - 1, index + delta));
        if (target == index) {
            return;
        }

        // Removing and then inserting works because the target, computed before removal, is still
        // a valid insert index for the shorter list.
        String moved = tabs.remove(index);
        tabs.add(target, moved);
        setLayout(new GuiLayout(tabs, new ArrayList<>(layout.features())));
    }

    /**
     * The new name is trimmed and must be non-empty, differ from the old name and be unused by any
     * visible or hidden tab. It replaces the old name in both tab lists and in the main_tab of
     * every option at any depth. Option ids do not change, so values stored under them survive the
     * rename.
     */
    public static void renameMainTab(String oldName, String newName) {
        String cleanedName = cleanName(newName);
        if (oldName == null || cleanedName.isEmpty() || oldName.equals(cleanedName) || mainTabs().contains(cleanedName) || hiddenMainTabs().contains(cleanedName)) {
            return;
        }

        List<String> visibleTabs = new ArrayList<>(mainTabs());
        for (int i = 0; i < visibleTabs.size(); i++) {
            if (visibleTabs.get(i).equals(oldName)) {
                visibleTabs.set(i, cleanedName);
            }
        }

        List<String> hiddenTabs = new ArrayList<>(hiddenMainTabs());
        for (int i = 0; i < hiddenTabs.size(); i++) {
            if (hiddenTabs.get(i).equals(oldName)) {
                hiddenTabs.set(i, cleanedName);
            }
        }

        List<GuiOption> renamed = renameMainTab(layout.features(), oldName, cleanedName);
        // The hidden list is assigned before setLayout, so the save inside it writes both changes
        // together.
        Selenium.CONFIG.get().hiddenMainTabs = hiddenTabs;
        setLayout(new GuiLayout(visibleTabs, renamed));
    }

    /**
     * Only a visible tab can be hidden. Its name moves from the visible list to the hidden list,
     * and each option whose main tab is that name, at any depth, is marked hidden with all its
     * descendants.
     */
    public static void hideMainTab(String name) {
        if (name == null || !mainTabs().contains(name)) {
            return;
        }

        List<String> visibleTabs = new ArrayList<>(mainTabs());
        visibleTabs.remove(name);

        List<String> hiddenTabs = new ArrayList<>(hiddenMainTabs());
        if (!hiddenTabs.contains(name)) {
            hiddenTabs.add(name);
        }
        Selenium.CONFIG.get().hiddenMainTabs = hiddenTabs;

        List<GuiOption> hiddenOptions = hideMainTabOptions(layout.features(), name, true);
        setLayout(new GuiLayout(visibleTabs, hiddenOptions));
    }

    /**
     * Reverses hideMainTab. Each option of the tab and each of its descendants is set to not
     * hidden, including options that were hidden one by one before the tab was hidden.
     */
    public static void unhideMainTab(String name) {
        if (name == null || !hiddenMainTabs().contains(name)) {
            return;
        }

        List<String> visibleTabs = new ArrayList<>(mainTabs());
        if (!visibleTabs.contains(name)) {
            visibleTabs.add(name);
        }

        List<String> hiddenTabs = new ArrayList<>(hiddenMainTabs());
        hiddenTabs.remove(name);
        Selenium.CONFIG.get().hiddenMainTabs = hiddenTabs;

        List<GuiOption> shownOptions = hideMainTabOptions(layout.features(), name, false);
        setLayout(new GuiLayout(visibleTabs, shownOptions));
    }

    /**
     * Removes the name from both tab lists and drops top-level options assigned to it together
     * with their children. Only the top level is filtered; nested options naming that tab stay
     * under their parents.
     */
    public static void deleteMainTab(String name) {
        if (name == null) {
            return;
        }

        List<String> visibleTabs = new ArrayList<>(mainTabs());
        visibleTabs.remove(name);

        List<String> hiddenTabs = new ArrayList<>(hiddenMainTabs());
        hiddenTabs.remove(name);
        Selenium.CONFIG.get().hiddenMainTabs = hiddenTabs;

        List<GuiOption> kept = new ArrayList<>();
        for (GuiOption option : layout.features()) {
            if (!name.equals(option.main_tab())) {
                kept.add(option);
            }
        }

        setLayout(new GuiLayout(visibleTabs, kept));
    }

    /**
     * Adds an option with no metadata.
     */
    public static void addOption(String mainTab, String parentId, String name, String type, boolean renderType, String defaultValue, boolean hud, boolean subSettings) {
        addOption(mainTab, parentId, name, type, renderType, defaultValue, Map.of(), hud, subSettings);
    }

    /**
     * Creates an editor-made option with no external key, every permission on and not hidden. A
     * top-level option takes mainTab as its tab. A child gets null here and takes its parent's tab
     * and hidden flag in appendChild, though its id is still built from mainTab. If parentId
     * matches no option, appendChild returns the tree without the child, so nothing is added.
     */
    public static void addOption(String mainTab, String parentId, String name, String type, boolean renderType, String defaultValue, Map<String, String> meta, boolean hud, boolean subSettings) {
        String cleanedName = cleanName(name);
        if (mainTab == null || cleanedName.isEmpty()) {
            return;
        }

        // The type is stored as given; the sanitizing inside setLayout normalizes it afterwards.
        GuiOption option = new GuiOption(
            nextId(mainTab, cleanedName),
            cleanedName,
            parentId == null ? mainTab : null,
            type,
            renderType,
            parseDefaultValue(type, defaultValue, meta),
            sanitizeMeta(meta),
            hud,
            subSettings,
            null,
            true,
            true,
            true,
            true,
            false,
            new ArrayList<>()
        );

        if (parentId == null) {
            List<GuiOption> features = new ArrayList<>(layout.features());
            features.add(option);
            setLayout(new GuiLayout(new ArrayList<>(mainTabs()), features));
            return;
        }

        List<GuiOption> features = appendChild(layout.features(), parentId, option);
        setLayout(new GuiLayout(new ArrayList<>(mainTabs()), features));
    }

    /**
     * Keeps the option's metadata and permission flags and changes the rest.
     */
    public static void updateOption(String optionId, String label, String type, boolean renderType, String defaultValue, boolean hud, boolean subSettings) {
        GuiOption existing = findOption(optionId);
        if (existing == null) {
            return;
        }
        updateOption(optionId, label, type, renderType, defaultValue, existing.meta(), hud, subSettings, existing.allowHudEdits(), existing.allowGuiAdd(), existing.allowGuiEdit(), existing.allowHiding());
    }

    /**
     * Keeps the option's permission flags.
     */
    public static void updateOption(String optionId, String label, String type, boolean renderType, String defaultValue, Map<String, String> meta, boolean hud, boolean subSettings) {
        GuiOption existing = findOption(optionId);
        if (existing == null) {
            return;
        }
        updateOption(optionId, label, type, renderType, defaultValue, meta, hud, subSettings, existing.allowHudEdits(), existing.allowGuiAdd(), existing.allowGuiEdit(), existing.allowHiding());
    }

    /**
     * Keeps the option's metadata.
     */
    public static void updateOption(String optionId, String label, String type, boolean renderType, String defaultValue, boolean hud, boolean subSettings, boolean allowHudEdits, boolean allowGuiAdd, boolean allowGuiEdit, boolean allowHiding) {
        GuiOption existing = findOption(optionId);
        if (existing == null) {
            return;
        }
        updateOption(optionId, label, type, renderType, defaultValue, existing.meta(), hud, subSettings, allowHudEdits, allowGuiAdd, allowGuiEdit, allowHiding);
    }

    /**
     * Replaces the editable fields but keeps the id, main tab, external key, hidden flag and
     * children. A blank label keeps the old label. Values stay under the same id. After a type
     * change, syncConfigValues adds a default to the new type's map only when that map has no
     * entry for the id.
     */
    public static void updateOption(String optionId, String label, String type, boolean renderType, String defaultValue, Map<String, String> meta, boolean hud, boolean subSettings, boolean allowHudEdits, boolean allowGuiAdd, boolean allowGuiEdit, boolean allowHiding) {
        GuiOption existing = findOption(optionId);
        if (existing == null) {
            return;
        }
        // The default is parsed with the sanitized metadata, so a choice default is matched
        // against the options list that will be stored.
        Map<String, String> sanitizedMeta = sanitizeMeta(meta);
        Object parsedDefault = parseDefaultValue(type, defaultValue, sanitizedMeta);
        // The lambda rebuilds only the node with the matching id; the recursive helper copies the
        // other nodes on the way.
        List<GuiOption> updated = updateOption(layout.features(), optionId, option -> new GuiOption(
            option.id(),
            cleanName(label).isEmpty() ? option.label() : cleanName(label),
            option.main_tab(),
            type,
            renderType,
            parsedDefault,
            sanitizedMeta,
            hud,
            subSettings,
            option.externalKey(),
            allowHudEdits,
            allowGuiAdd,
            allowGuiEdit,
            allowHiding,
            option.hidden(),
            option.children()
        ));
        setLayout(new GuiLayout(new ArrayList<>(mainTabs()), updated));
    }

    /**
     * Saves only when the position really changed; a move past either end is ignored.
     */
    public static void moveOption(String mainTab, String optionId, int delta) {
        MoveResult result = moveOption(layout.features(), mainTab, optionId, delta);
        if (!result.changed()) {
            return;
        }
        setLayout(new GuiLayout(new ArrayList<>(mainTabs()), result.options()));
    }

    /**
     * A linear search over the flattened tree on each call, returning the first depth-first match
     * or null. The value getters and setters all go through it, so for an unknown id they act as
     * for a check option, with no clamping and no text normalization.
     */
    public static GuiOption findOption(String id) {
        for (GuiOption option : flatten(layout.features())) {
            if (option.id().equals(id)) {
                return option;
            }
        }
        return null;
    }

    public static boolean hasOption(String id) {
        return findOption(id) != null;
    }

    /**
     * Blank keys never match, so options created in the editor, which have no key, cannot be found
     * here.
     */
    public static GuiOption findOptionByExternalKey(String externalKey) {
        if (externalKey == null || externalKey.isBlank()) {
            return null;
        }
        for (GuiOption option : flatten(layout.features())) {
            if (externalKey.equals(option.externalKey())) {
                return option;
            }
        }
        return null;
    }

    /**
     * Registers an option with no metadata.
     */
    public static String registerOption(String mainTab, String parentId, String externalKey, String name, String type, boolean renderType, String defaultValue, boolean hud, boolean subSettings, boolean allowHudEdits, boolean allowGuiAdd, boolean allowGuiEdit, boolean allowHiding) {
        return registerOption(mainTab, parentId, externalKey, name, type, renderType, defaultValue, Map.of(), hud, subSettings, allowHudEdits, allowGuiAdd, allowGuiEdit, allowHiding);
    }

    /**
     * Repeated calls with the same external key update one option instead of adding another, and
     * each returns that option's id. An existing option is updated in place; mainTab is then used
     * only for ensureMainTab, and neither it nor parentId moves the option. A blank key never
     * finds an existing option, so each such call adds a new one, and sanitizing turns all of its
     * permissions on. Returns null when mainTab is null or the name is blank.
     */
    public static String registerOption(String mainTab, String parentId, String externalKey, String name, String type, boolean renderType, String defaultValue, Map<String, String> meta, boolean hud, boolean subSettings, boolean allowHudEdits, boolean allowGuiAdd, boolean allowGuiEdit, boolean allowHiding) {
        // This may itself call setLayout and save when the tab is new; a null or blank name is
        // ignored there.
        ensureMainTab(mainTab);

        GuiOption existing = findOptionByExternalKey(externalKey);
        if (existing != null) {
            updateOption(existing.id(), name, type, renderType, defaultValue, meta, hud, subSettings, allowHudEdits, allowGuiAdd, allowGuiEdit, allowHiding);
            // A hidden option is shown again only when this call no longer allows hiding. The
            // check uses the state from before the update.
            if (existing.hidden() && !allowHiding) {
                setHidden(existing.id(), false);
            }
            return existing.id();
        }

        String cleanedName = cleanName(name);
        if (mainTab == null || cleanedName.isEmpty()) {
            return null;
        }

        // Unlike addOption, a registered option starts with the given external key and permission
        // flags.
        GuiOption option = new GuiOption(
            nextId(mainTab, cleanedName),
            cleanedName,
            parentId == null ? mainTab : null,
            type,
            renderType,
            parseDefaultValue(type, defaultValue, meta),
            sanitizeMeta(meta),
            hud,
            subSettings,
            externalKey,
            allowHudEdits,
            allowGuiAdd,
            allowGuiEdit,
            allowHiding,
            false,
            new ArrayList<>()
        );

        if (parentId == null) {
            List<GuiOption> features = new ArrayList<>(layout.features());
            features.add(option);
            setLayout(new GuiLayout(new ArrayList<>(mainTabs()), features));
        } else {
            List<GuiOption> features = appendChild(layout.features(), parentId, option);
            setLayout(new GuiLayout(new ArrayList<>(mainTabs()), features));
        }

        return option.id();
    }

    /**
     * Sets the flag on the matching option and all its descendants. Sanitizing ORs each child's
     * flag with its parent's, so a child cannot stay visible under a hidden parent.
     */
    public static void setHidden(String optionId, boolean hidden) {
        List<GuiOption> updated = setHiddenRecursive(layout.features(), optionId, hidden);
        setLayout(new GuiLayout(new ArrayList<>(mainTabs()), updated));
    }

    /**
     * In this check and the three below, an unknown id is allowed; only an existing option with
     * the flag off refuses.
     */
    public static boolean canHudEdit(String optionId) {
        GuiOption option = findOption(optionId);
        return option == null || option.allowHudEdits();
    }

    public static boolean canGuiAdd(String optionId) {
        GuiOption option = findOption(optionId);
        return option == null || option.allowGuiAdd();
    }

    public static boolean canGuiEdit(String optionId) {
        GuiOption option = findOption(optionId);
        return option == null || option.allowGuiEdit();
    }

    public static boolean canHide(String optionId) {
        GuiOption option = findOption(optionId);
        return option == null || option.allowHiding();
    }

    /**
     * Removes the option and its whole subtree wherever it sits in the tree.
     */
    public static void deleteOption(String optionId) {
        List<GuiOption> updated = deleteOption(layout.features(), optionId);
        setLayout(new GuiLayout(new ArrayList<>(mainTabs()), updated));
    }

    /**
     * For each option in the tree, adds a default value to the map that matches its type, and a
     * default HUD state for HUD options. putIfAbsent never overwrites, so stored values win over
     * defaults; entries are only ever added here, never changed or removed.
     */
    private static void syncConfigValues() {
        for (GuiOption option : flatten(layout.features())) {
            switch (normalizedType(option)) {
                case "check" -> Selenium.CONFIG.get().toggles.putIfAbsent(option.id(), defaultToggle(option));
                case "number", "slider" -> Selenium.CONFIG.get().numbers.putIfAbsent(option.id(), defaultNumber(option));
                case "text", "color", "choice" -> Selenium.CONFIG.get().texts.putIfAbsent(option.id(), defaultText(option));
                default -> Selenium.CONFIG.get().toggles.putIfAbsent(option.id(), defaultToggle(option));
            }
            if (option.hud()) {
                Selenium.CONFIG.get().hudElements.putIfAbsent(option.id(), new FeatureState(true, 24, 24));
            }
        }
    }

    /**
     * Filters only the top level of the tree, matching main_tab exactly and comparing the hidden
     * flag with the requested one. Children come along inside their parents. A null tab gives an
     * empty list.
     */
    private static List<GuiOption> optionsForMainTab(String mainTab, boolean hidden) {
        if (layout.features() == null || mainTab == null) {
            return List.of();
        }

        List<GuiOption> features = new ArrayList<>();
        for (GuiOption option : layout.features()) {
            if (!mainTab.equals(option.main_tab()) || option.hidden() != hidden) {
                continue;
            }
            features.add(option);
        }
        return features;
    }

    /**
     * Rebuilds every node at every depth, changing only main_tab values equal to oldName.
     */
    private static List<GuiOption> renameMainTab(List<GuiOption> options, String oldName, String newName) {
        List<GuiOption> renamed = new ArrayList<>();
        for (GuiOption option : options) {
            List<GuiOption> children = renameMainTab(option.children(), oldName, newName);
            renamed.add(new GuiOption(
                option.id(),
                option.label(),
                oldName.equals(option.main_tab()) ? newName : option.main_tab(),
                option.type(),
                option.renderType(),
                option.defaultValue(),
                option.meta(),
                option.hud(),
                option.subSettings(),
                option.externalKey(),
                option.allowHudEdits(),
                option.allowGuiAdd(),
                option.allowGuiEdit(),
                option.allowHiding(),
                option.hidden(),
                children
            ));
        }
        return renamed;
    }

    /**
     * An option on the tab is hidden or shown along with its whole subtree. Other options are
     * copied, and their children are searched for nodes on the tab.
     */
    private static List<GuiOption> hideMainTabOptions(List<GuiOption> options, String mainTab, boolean hidden) {
        List<GuiOption> updated = new ArrayList<>();
        for (GuiOption option : options) {
            if (mainTab.equals(option.main_tab())) {
                updated.add(setHiddenDeep(option, hidden));
                continue;
            }
            updated.add(copy(option, hideMainTabOptions(option.children(), mainTab, hidden), option.hidden()));
        }
        return updated;
    }

    /**
     * Top-level options with no main tab fall back to the first listed tab, or to null when there
     * are no tabs.
     */
    private static GuiLayout sanitizeLayout(GuiLayout incoming) {
        List<String> tabs = incoming.main_tabs() == null ? new ArrayList<>() : new ArrayList<>(incoming.main_tabs());
        List<GuiOption> features = sanitizeOptions(incoming.features(), tabs.isEmpty() ? null : tabs.getFirst(), false);

        return new GuiLayout(tabs, features);
    }

    /**
     * Each option is rebuilt under these rules: a blank main tab comes from the parent, the hidden
     * flag is ORed with the parent's, the type is normalized, the default is parsed again and the
     * metadata is cleaned. Parsing again goes through String.valueOf, so a stored Double 5.0
     * becomes "5.0" and parses back to 5.0, and a stored true stays true.
     */
    private static List<GuiOption> sanitizeOptions(List<GuiOption> options, String inheritedMainTab, boolean inheritedHidden) {
        List<GuiOption> sanitized = new ArrayList<>();
        if (options == null) {
            return sanitized;
        }

        for (GuiOption option : options) {
            String mainTab = option.main_tab() != null && !option.main_tab().isBlank() ? option.main_tab() : inheritedMainTab;
            boolean hidden = inheritedHidden || option.hidden();
            // Options without an external key were created in the editor and are always fully editable.
            boolean manualSetting = option.externalKey() == null || option.externalKey().isBlank();
            boolean allowHudEdits = manualSetting || option.allowHudEdits();
            boolean allowGuiAdd = manualSetting || option.allowGuiAdd();
            boolean allowGuiEdit = manualSetting || option.allowGuiEdit();
            boolean allowHiding = manualSetting || option.allowHiding();
            // Children are sanitized with this option's resolved tab and hidden flag, which is how
            // both values pass down the tree.
            List<GuiOption> children = sanitizeOptions(option.children(), mainTab, hidden);

            sanitized.add(new GuiOption(
                option.id(),
                option.label(),
                mainTab,
                normalizedType(option),
                option.renderType(),
                parseDefaultValue(option.type(), option.defaultValue() == null ? "" : String.valueOf(option.defaultValue()), option.meta()),
                sanitizeMeta(option.meta()),
                option.hud(),
                option.subSettings(),
                option.externalKey(),
                allowHudEdits,
                allowGuiAdd,
                allowGuiEdit,
                allowHiding,
                hidden,
                children
            ));
        }

        return sanitized;
    }

    /**
     * The single commit point for layout changes: each public layout edit builds a new tree and
     * passes it here. Syncing runs before saving, so defaults added for new options are written in
     * the same save.
     */
    private static void setLayout(GuiLayout updated) {
        layout = sanitizeLayout(updated);
        Selenium.CONFIG.get().layout = layout;
        syncConfigValues();
        Selenium.CONFIG.save();
    }

    /**
     * Only a Boolean true default gives true; the null default produced by empty input gives
     * false.
     */
    private static boolean defaultToggle(GuiOption option) {
        return option.defaultValue() instanceof Boolean value && value;
    }

    /**
     * Non-numeric or null defaults become 0.0 before clamping, so a slider with min 10 and no
     * default starts at 10.
     */
    private static double defaultNumber(GuiOption option) {
        double value = option.defaultValue() instanceof Number number ? number.doubleValue() : 0.0;
        return clampNumberValue(option, value);
    }

    /**
     * A null default becomes an empty string before the type's text normalization.
     */
    private static String defaultText(GuiOption option) {
        return normalizeTextValue(option, option.defaultValue() == null ? "" : String.valueOf(option.defaultValue()));
    }

    /**
     * Turns raw default text into a typed value. Empty input gives null for check, number, slider
     * and text, #FFFFFF for color and the first choice for choice. Otherwise check uses
     * Boolean.parseBoolean, so only true in any case counts as true. Numbers that fail to parse
     * become 0.0, color and choice are normalized, and text is kept trimmed.
     */
    private static Object parseDefaultValue(String type, String rawValue, Map<String, String> meta) {
        String value = rawValue == null ? "" : rawValue.trim();
        if (value.isEmpty()) {
            return switch (normalizedType(typeOption(type, meta))) {
                case "check" -> null;
                case "number", "slider" -> null;
                case "text" -> null;
                case "color" -> "#FFFFFF";
                case "choice" -> firstChoice(meta);
                default -> null;
            };
        }

        return switch (normalizedType(typeOption(type, meta))) {
            case "check" -> Boolean.parseBoolean(value);
            case "number", "slider" -> {
                try {
                    yield Double.parseDouble(value);
                } catch (NumberFormatException ignored) {
                    yield 0.0;
                }
            }
            case "color" -> normalizeColor(value);
            case "choice" -> normalizeChoice(meta, value);
            default -> value;
        };
    }

    /**
     * Builds a throwaway option that carries only a type and cleaned metadata, so helpers that
     * take a GuiOption work before a real option exists.
     */
    private static GuiOption typeOption(String type, Map<String, String> meta) {
        return new GuiOption(
            "",
            "",
            "",
            type,
            true,
            null,
            sanitizeMeta(meta),
            false,
            false,
            null,
            true,
            true,
            true,
            true,
            false,
            List.of()
        );
    }

    /**
     * Trims the name. Null becomes an empty string, which callers treat as no name.
     */
    private static String cleanName(String name) {
        return name == null ? "" : name.trim();
    }

    /**
     * Builds ids as slug(tab)_slug(name)_N, using the smallest N from 1 not taken by any option at
     * any depth. Example: tab Combat and name Auto Clicker! give combat_auto_clicker_1, or
     * combat_auto_clicker_2 when that id is taken. Rebuilds copy ids unchanged, and the value maps
     * are keyed by them.
     */
    private static String nextId(String mainTab, String name) {
        String base = slug(mainTab) + "_" + slug(name) + "_";
        Set<String> used = new LinkedHashSet<>();
        for (GuiOption option : flatten(layout.features())) {
            used.add(option.id());
        }

        int number = 1;
        while (used.contains(base + number)) {
            number++;
        }
        return base + number;
    }

    /**
     * Lowercases, turns each run of characters other than a-z and 0-9 into one underscore, strips
     * underscores at both ends and uses item when nothing is left. Letters outside a-z, including
     * accented ones, become underscores.
     */
    private static String slug(String text) {
        String normalized = text == null ? "" : text.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_");
        normalized = normalized.replaceAll("^_+", "").replaceAll("_+$", "");
        return normalized.isEmpty() ? "item" : normalized;
    }

    /**
     * Appends the child to the end of the children of each option whose id equals parentId, giving
     * it that parent's main tab and hidden flag. Every other node on the way is copied, so the
     * result is a new tree.
     */
    private static List<GuiOption> appendChild(List<GuiOption> options, String parentId, GuiOption child) {
        List<GuiOption> updated = new ArrayList<>();
        for (GuiOption option : options) {
            if (option.id().equals(parentId)) {
                List<GuiOption> children = new ArrayList<>(option.children());
                children.add(new GuiOption(
                    child.id(),
                    child.label(),
                    option.main_tab(),
                    child.type(),
                    child.renderType(),
                    child.defaultValue(),
                    child.meta(),
                    child.hud(),
                    child.subSettings(),
                    child.externalKey(),
                    child.allowHudEdits(),
                    child.allowGuiAdd(),
                    child.allowGuiEdit(),
                    child.allowHiding(),
                    option.hidden(),
                    child.children()
                ));
                updated.add(copy(option, children, option.hidden()));
                continue;
            }
            updated.add(copy(option, appendChild(option.children(), parentId, child), option.hidden()));
        }
        return updated;
    }

    /**
     * When a node matches, the editor's result replaces it and its children are not searched any
     * further.
     */
    private static List<GuiOption> updateOption(List<GuiOption> options, String optionId, OptionEditor editor) {
        List<GuiOption> updated = new ArrayList<>();
        for (GuiOption option : options) {
            if (option.id().equals(optionId)) {
                updated.add(editor.apply(option));
                continue;
            }
            updated.add(copy(option, updateOption(option.children(), optionId, editor), option.hidden()));
        }
        return updated;
    }

    /**
     * Same traversal as updateOption, applying setHiddenDeep to the matching node.
     */
    private static List<GuiOption> setHiddenRecursive(List<GuiOption> options, String optionId, boolean hidden) {
        List<GuiOption> updated = new ArrayList<>();
        for (GuiOption option : options) {
            if (option.id().equals(optionId)) {
                updated.add(setHiddenDeep(option, hidden));
                continue;
            }
            updated.add(copy(option, setHiddenRecursive(option.children(), optionId, hidden), option.hidden()));
        }
        return updated;
    }

    /**
     * Rebuilds the node and every descendant with the given flag and leaves all other fields as
     * they were.
     */
    private static GuiOption setHiddenDeep(GuiOption option, boolean hidden) {
        List<GuiOption> children = new ArrayList<>();
        for (GuiOption child : option.children()) {
            children.add(setHiddenDeep(child, hidden));
        }
        return new GuiOption(
            option.id(),
            option.label(),
            option.main_tab(),
            option.type(),
            option.renderType(),
            option.defaultValue(),
            option.meta(),
            option.hud(),
            option.subSettings(),
            option.externalKey(),
            option.allowHudEdits(),
            option.allowGuiAdd(),
            option.allowGuiEdit(),
            option.allowHiding(),
            hidden,
            children
        );
    }

    /**
     * Dropping a matching node also drops its subtree, since its children are never visited.
     */
    private static List<GuiOption> deleteOption(List<GuiOption> options, String optionId) {
        List<GuiOption> updated = new ArrayList<>();
        for (GuiOption option : options) {
            if (option.id().equals(optionId)) {
                continue;
            }
            updated.add(copy(option, deleteOption(option.children(), optionId), option.hidden()));
        }
        return updated;
    }

    /**
     * First tries to move the option among the visible top-level options of mainTab. If it is
     * found there, the reordered tab options come first and the other top-level options follow in
     * their old relative order. Example: a on T, x on U, b on T; moving b by -1 gives b, a, x. If
     * the id is not at the top level, the children of each top-level option are searched, whatever
     * their tab.
     */
    private static MoveResult moveOption(List<GuiOption> options, String mainTab, String optionId, int delta) {
        List<GuiOption> matchingTab = new ArrayList<>();
        List<GuiOption> others = new ArrayList<>();
        for (GuiOption option : options) {
            if (mainTab != null && mainTab.equals(option.main_tab()) && !option.hidden()) {
                matchingTab.add(option);
            } else {
                others.add(option);
            }
        }

        int index = indexOf(matchingTab, optionId);
        if (index >= 0) {
            // Because of the clamping, a move past either end becomes a no-op and is reported as
            // unchanged.
            int target = Math.max(0, Math.min(matchingTab.size() - 1, index + delta));
            if (target == index) {
                return new MoveResult(options, false);
            }

            GuiOption moved = matchingTab.remove(index);
            matchingTab.add(target, moved);

            // The visible options of this tab are placed first, followed by everything else.
            List<GuiOption> merged = new ArrayList<>(matchingTab);
            merged.addAll(others);
            return new MoveResult(merged, true);
        }

        List<GuiOption> rebuilt = new ArrayList<>();
        boolean changed = false;
        for (GuiOption option : options) {
            MoveResult childResult = moveWithinChildren(option, optionId, delta);
            // Only changed parents are replaced; untouched ones keep their original object.
            rebuilt.add(childResult.changed() ? childResult.options().getFirst() : option);
            changed = changed || childResult.changed();
        }
        return new MoveResult(changed ? rebuilt : options, changed);
    }

    /**
     * Works like moveOption one level down. The target moves among the parent's visible children,
     * which come first, with hidden children after them. If the target is not a direct child, each
     * child's subtree is searched. The result holds exactly one option, the parent, rebuilt only
     * when something moved.
     */
    private static MoveResult moveWithinChildren(GuiOption option, String optionId, int delta) {
        List<GuiOption> visibleChildren = new ArrayList<>();
        List<GuiOption> others = new ArrayList<>();
        for (GuiOption child : option.children()) {
            if (!child.hidden()) {
                visibleChildren.add(child);
            } else {
                others.add(child);
            }
        }

        int index = indexOf(visibleChildren, optionId);
        if (index >= 0) {
            int target = Math.max(0, Math.min(visibleChildren.size() - 1, index + delta));
            if (target == index) {
                return new MoveResult(List.of(option), false);
            }

            GuiOption moved = visibleChildren.remove(index);
            visibleChildren.add(target, moved);
            List<GuiOption> rebuiltChildren = new ArrayList<>(visibleChildren);
            rebuiltChildren.addAll(others);
            return new MoveResult(List.of(copy(option, rebuiltChildren, option.hidden())), true);
        }

        boolean changed = false;
        List<GuiOption> rebuiltChildren = new ArrayList<>();
        for (GuiOption child : option.children()) {
            MoveResult result = moveWithinChildren(child, optionId, delta);
            rebuiltChildren.add(result.changed() ? result.options().getFirst() : child);
            changed = changed || result.changed();
        }
        return changed ? new MoveResult(List.of(copy(option, rebuiltChildren, option.hidden())), true) : new MoveResult(List.of(option), false);
    }

    /**
     * Returns the first position whose id matches, or -1.
     */
    private static int indexOf(List<GuiOption> options, String optionId) {
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).id().equals(optionId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Copies every field except the children list and the hidden flag, which come from the
     * arguments. The tree helpers use it to rebuild the nodes along a changed path.
     */
    private static GuiOption copy(GuiOption source, List<GuiOption> children, boolean hidden) {
        return new GuiOption(
            source.id(),
            source.label(),
            source.main_tab(),
            source.type(),
            source.renderType(),
            source.defaultValue(),
            source.meta(),
            source.hud(),
            source.subSettings(),
            source.externalKey(),
            source.allowHudEdits(),
            source.allowGuiAdd(),
            source.allowGuiEdit(),
            source.allowHiding(),
            hidden,
            children
        );
    }

    /**
     * Lowercases and trims keys, drops blank keys and turns null values into empty strings. Keys
     * that clean to the same text collapse and the later value wins; for example, Min and min both
     * become min.
     */
    private static Map<String, String> sanitizeMeta(Map<String, String> meta) {
        Map<String, String> sanitized = new LinkedHashMap<>();
        if (meta == null) {
            return sanitized;
        }
        for (Map.Entry<String, String> entry : meta.entrySet()) {
            String key = cleanName(entry.getKey()).toLowerCase(Locale.ROOT);
            if (key.isEmpty()) {
                continue;
            }
            sanitized.put(key, entry.getValue() == null ? "" : entry.getValue().trim());
        }
        return sanitized;
    }

    /**
     * Missing or blank values give the fallback; values that are found are trimmed.
     */
    private static String metaValue(GuiOption option, String key, String fallback) {
        if (option == null || option.meta() == null) {
            return fallback;
        }
        String value = option.meta().get(key);
        return value == null || value.isBlank() ? fallback : value.trim();
    }

    /**
     * The fallback is passed through as text, so a missing key parses back to the fallback, and an
     * unparsable value returns it through the catch.
     */
    private static double metaNumber(GuiOption option, String key, double fallback) {
        try {
            return Double.parseDouble(metaValue(option, key, Double.toString(fallback)));
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private static double sliderMin(GuiOption option) {
        return metaNumber(option, "min", 0.0);
    }

    /**
     * Never below the minimum: min 50 with max 20 gives 50, a range of a single value.
     */
    private static double sliderMax(GuiOption option) {
        double min = sliderMin(option);
        return Math.max(min, metaNumber(option, "max", 100.0));
    }

    /**
     * Negative steps become positive, and steps under 0.01, including 0, become 0.01, so
     * clampNumberValue never divides by zero.
     */
    private static double sliderStep(GuiOption option) {
        return Math.max(0.01, Math.abs(metaNumber(option, "step", 1.0)));
    }

    /**
     * Only sliders change. Example: min 0, max 10, step 3. A value of 10 gives round(3.33) = 3
     * steps, so 9, while 11 gives 4 steps, 12, which is clamped to 10.
     */
    private static double clampNumberValue(GuiOption option, double value) {
        if (!"slider".equals(normalizedType(option))) {
            return value;
        }
        double min = sliderMin(option);
        double max = sliderMax(option);
        double step = sliderStep(option);
        // Snap to the nearest step counted from the minimum, then keep within bounds.
        double snapped = min + Math.round((value - min) / step) * step;
        return Math.max(min, Math.min(max, snapped));
    }

    /**
     * Trims first, then normalizes color and choice values; every other type keeps the trimmed
     * text.
     */
    private static String normalizeTextValue(GuiOption option, String value) {
        String normalized = value == null ? "" : value.trim();
        return switch (normalizedType(option)) {
            case "color" -> normalizeColor(normalized);
            case "choice" -> normalizeChoice(option, normalized);
            default -> normalized;
        };
    }

    private static String normalizeChoice(Map<String, String> meta, String value) {
        return normalizeChoice(typeOption("choice", meta), value);
    }

    /**
     * Without a choice list, any trimmed text is kept. With one, a case-insensitive match returns
     * the entry's own spelling and no match returns the first entry. Example: with options Low,
     * Medium, High, medium gives Medium and ultra gives Low.
     */
    private static String normalizeChoice(GuiOption option, String value) {
        List<String> values = choiceValues(option);
        if (values.isEmpty()) {
            return value == null ? "" : value.trim();
        }
        String trimmed = value == null ? "" : value.trim();
        for (String entry : values) {
            if (entry.equalsIgnoreCase(trimmed)) {
                return entry;
            }
        }
        return values.getFirst();
    }

    /**
     * Reads the options metadata as a comma-separated list, trimming each piece and skipping empty
     * ones, so "a, ,b" gives a and b. Duplicates are kept, and the option's type is not checked.
     */
    private static List<String> choiceValues(GuiOption option) {
        if (option == null) {
            return List.of();
        }
        String raw = metaValue(option, "options", "");
        if (raw.isBlank()) {
            return List.of();
        }
        List<String> values = new ArrayList<>();
        for (String part : raw.split(",")) {
            String cleaned = part.trim();
            if (!cleaned.isEmpty()) {
                values.add(cleaned);
            }
        }
        return values;
    }

    /**
     * Normalizing an empty value gives the first entry, or an empty string when there are no
     * options.
     */
    private static String firstChoice(Map<String, String> meta) {
        return normalizeChoice(meta, "");
    }

    /**
     * Accepts six or three hex digits, with or without a leading #, in any case, and returns
     * uppercase #RRGGBB; for example, #f80 becomes #FF8800. Other input, such as five digits or an
     * eight-digit value, becomes #FFFFFF.
     */
    private static String normalizeColor(String value) {
        String cleaned = value == null ? "" : value.trim().toUpperCase(Locale.ROOT);
        if (cleaned.startsWith("#")) {
            cleaned = cleaned.substring(1);
        }
        // Expand short #RGB notation to #RRGGBB.
        if (cleaned.length() == 3) {
            cleaned = "" + cleaned.charAt(0) + cleaned.charAt(0)
                + cleaned.charAt(1) + cleaned.charAt(1)
                + cleaned.charAt(2) + cleaned.charAt(2);
        }
        if (!cleaned.matches("[0-9A-F]{6}")) {
            return "#FFFFFF";
        }
        return "#" + cleaned;
    }

    /**
     * Prints whole numbers without a decimal part, so 3.0 gives 3. Other values go through
     * Double.toString, so 0.1 gives 0.1.
     */
    private static String trim(double value) {
        if (Math.rint(value) == value) {
            return Long.toString((long) value);
        }
        return Double.toString(value);
    }

    /**
     * Builds the replacement for the matched node in the recursive updateOption.
     */
    private interface OptionEditor {
        GuiOption apply(GuiOption option);
    }

    /**
     * options holds the rebuilt list, or in moveWithinChildren a single parent option; changed
     * tells the caller whether to use it.
     */
    private record MoveResult(List<GuiOption> options, boolean changed) {
    }
}
