/*
 * Writes default settings, message texts and menu texts into YAML files in the plugin's data
 * folder, then loads each file once for later reads. The constructor runs four setup steps in
 * order: main settings, language, GUI, then bounties. Only after all of them does it cache each
 * file in a field, so the getters see the saved defaults. The create, save and get helpers come in
 * two overloads, one working in the data folder itself and one in a named subfolder beneath it.
 * Each setup step except bounties creates its file if absent, fills in any missing keys from its
 * defaults, and saves the file back.
 */
package net.velsaria.bounty;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {

    private PandorraBounty plugin;
    private FileConfiguration guiConfig;
    private FileConfiguration languageConfig;
    private FileConfiguration mainConfig;
    private FileConfiguration bountyConfig;

    /**
     * An IOException from the language or GUI step is only printed, and construction goes on. That
     * file may then be missing or lack its defaults, and if it is missing, getConfig returns null
     * and its getter later returns null too.
     */
    public ConfigManager(PandorraBounty plugin) {
        this.plugin = plugin;

        setupConfig();

        try {
            setupLanguage();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            setupGUI();
        } catch (IOException e) {
            e.printStackTrace();
        }

        setupBounties();

        // The fields are assigned only here and after every setup step, so each holds what was on
        // disk right after the defaults were saved. mainConfig is the plugin's own config object,
        // while the other three are loaded fresh from their files.
        mainConfig = plugin.getConfig();
        languageConfig = getConfig("language");
        guiConfig = getConfig("gui");
        bountyConfig = getConfig("bounties");
    }

    public void setupBounties() {
        // The file is created only when it is missing, and an existing bounties file is left
        // untouched. No defaults are added, so a newly created file starts empty.
        if(getConfig("bounties") == null) {
            try {
                createConfig("bounties");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The defaults go into the plugin's own config. With copyDefaults(true), keys missing from the
     * file are written with these values on save, while keys already present keep what the file
     * holds. Code that reads these settings must use the same key strings as the locals below.
     */
    public void setupConfig() {
        //Main Settings
        String maxBounty, minBounty, chance, presets, steal, logon, announce, type, item, fee, feeAccount, timer, min, max, offline, hide, compass, offset, listOffline, bar, color, multiBar, tiered, tier;
        maxBounty = "maxBounty";
        minBounty = "minBounty";
        chance = "headDropChance";
        presets = "bountyPresets";
        steal = "killedSteal";
        logon = "broadcastOnLogin";
        announce = "broadcastOnPlace";
        type = "bountyType";
        item = "bountyItem";
        fee = "bountyFee";
        feeAccount = "feeAccount";
        timer = "autoTimer";
        min = "autoMin";
        max = "autoMax";
        offline = "offline";
        hide = "hidePlacer";
        compass = "useCompass";
        offset = "compassOffset";
        listOffline = "listOffline";
        bar = "useBountyBar";
        color = "barColor";
        multiBar = "multiBar";
        tiered = "useTieredBar";
        // The trailing dot makes tier + "100.color" the path tierLevels.100.color, so each colour
        // is a child of a numbered key under one tierLevels section.
        tier = "tierLevels.";

        // The seven preset amounts run from 100 to 10000, the same numbers used as tier keys
        // further down.
        List<Double> presetArray = new ArrayList<>();
        presetArray.add(100d);
        presetArray.add(500d);
        presetArray.add(1000d);
        presetArray.add(2500d);
        presetArray.add(5000d);
        presetArray.add(7500d);
        presetArray.add(10000d);


        plugin.getConfig().addDefault(maxBounty, 10000d);
        plugin.getConfig().addDefault(minBounty, 100d);
        plugin.getConfig().addDefault(chance, 10d);
        plugin.getConfig().addDefault(presets, presetArray);
        plugin.getConfig().addDefault(steal, 0d);
        plugin.getConfig().addDefault(logon, false);
        plugin.getConfig().addDefault(announce, true);
        plugin.getConfig().addDefault(type, "Money");
        plugin.getConfig().addDefault(item, "EMERALD");
        plugin.getConfig().addDefault(fee, 10d);
        plugin.getConfig().addDefault(feeAccount, "None");
        // These two keys are written as literals rather than through locals, so renaming must be
        // done here directly.
        plugin.getConfig().addDefault("autoBounty", false);
        plugin.getConfig().addDefault("autoUseFeeAccount", false);
        // The autoTimer default is an int, so it is written as 60, while the money amounts are
        // doubles and are written as 100.0 and 1000.0.
        plugin.getConfig().addDefault(timer, 60);
        plugin.getConfig().addDefault(min, 100d);
        plugin.getConfig().addDefault(max, 1000d);
        plugin.getConfig().addDefault(offline, false);
        plugin.getConfig().addDefault(hide, false);
        plugin.getConfig().addDefault(compass, true);
        // The compassOffset default is the string "0", not a number, so it is stored as text.
        plugin.getConfig().addDefault(offset, "0");
        plugin.getConfig().addDefault(listOffline, true);
        plugin.getConfig().addDefault(bar, true);
        plugin.getConfig().addDefault(color, "RED");
        plugin.getConfig().addDefault(multiBar, true);
        plugin.getConfig().addDefault(tiered, false);
        plugin.getConfig().addDefault(tier + "100.color", "RED");
        plugin.getConfig().addDefault(tier + "500.color", "PINK");
        plugin.getConfig().addDefault(tier + "1000.color", "GREEN");
        plugin.getConfig().addDefault(tier + "2500.color", "BLUE");
        plugin.getConfig().addDefault(tier + "5000.color", "WHITE");
        plugin.getConfig().addDefault(tier + "7500.color", "YELLOW");
        plugin.getConfig().addDefault(tier + "10000.color", "PURPLE");
        // copyDefaults must be set before saveConfig; otherwise the defaults stay in memory only
        // and the file on disk gains no missing keys.
        plugin.getConfig().options().copyDefaults(true);
        plugin.saveConfig();
    }

    /**
     * The default texts contain tokens in braces such as {player}, {amount}, {currency} and
     * {killer}, which are written to the file verbatim. The keys minBounty and maxBounty here
     * share names with main-config keys but live in language.yml and hold messages, not amounts.
     */
    public void setupLanguage() throws IOException {
        String permission, bountyPlaced, currency, invalidAmount, notEnoughMoney, collectedBounty, immunity, joinAnnounce, directPlace, directReturn;
        String defaultPerm, defaultBountyPlaced, defaultCollectedBounty, defaultCurrency, defaultList, defaultNoBounty,
                defaultInvalidPlayer, defaultInvalidAmount, defaultBountyOnSelf, defaultMinBounty, defaultMaxBounty, defaultNotEnoughMoney, defaultReload, defaultImmunity, defaultJoinAnnounce, defaultDirectPlace, defaultDirectReturn;
        defaultPerm = "You dont have permission for that!";
        defaultBountyPlaced = "A bounty has been placed on {player} for {amount}{currency}";
        defaultCurrency = "$";
        defaultInvalidAmount = "Invalid Amount";
        defaultCollectedBounty = "The bounty on {player} has been collected by {killer}";
        defaultList = "{player} has a bounty of {amount}{currency} on their head!";
        defaultNotEnoughMoney = "You do not have enough money to place a bounty that high";
        defaultNoBounty = "There are currently no bounties.";
        defaultInvalidPlayer = "Invalid Player";
        defaultBountyOnSelf = "You cannot place a bounty on yourself";
        defaultMinBounty = "The minimum bounty is {amount}{currency}";
        defaultMaxBounty = "The maximum bounty is {amount}{currency}";
        defaultDirectPlace = "A bounty has been placed on your head for {amount}{currency} by {player}";
        defaultReload = "[Config Reloaded]";
        defaultImmunity = "You cannot place a bounty on that player";
        defaultJoinAnnounce = "{player} has a bounty of {amount}{currency} on their head!";
        defaultDirectReturn = "You have placed a bounty on {player} for {amount}{currency}";

        // An empty language.yml is created first if missing; an IOException from creation or
        // saving propagates to the constructor, which prints it.
        FileConfiguration file = createConfig("language");
        permission = "noPermission";
        bountyPlaced = "bountyPlaced";
        currency = "currency";
        invalidAmount = "invalidAmount";
        notEnoughMoney = "notEnoughMoney";
        collectedBounty = "collectedBounty";
        immunity = "immunity";
        joinAnnounce = "joinAnnounce";
        directPlace = "directPlace";
        directReturn = "directReturn";
        file.addDefault(bountyPlaced, defaultBountyPlaced);
        file.addDefault(collectedBounty, defaultCollectedBounty);
        file.addDefault(currency, defaultCurrency);
        file.addDefault("list", defaultList);
        file.addDefault(permission, defaultPerm);
        file.addDefault("noBounties", defaultNoBounty);
        file.addDefault("invalidPlayer", defaultInvalidPlayer);
        file.addDefault(invalidAmount, defaultInvalidAmount);
        file.addDefault("bountyOnSelf", defaultBountyOnSelf);
        file.addDefault("minBounty", defaultMinBounty);
        file.addDefault("maxBounty", defaultMaxBounty);
        file.addDefault(notEnoughMoney, defaultNotEnoughMoney);
        file.addDefault("reload", defaultReload);
        file.addDefault(immunity, defaultImmunity);
        file.addDefault(joinAnnounce, defaultJoinAnnounce);
        file.addDefault(directPlace, defaultDirectPlace);
        file.addDefault(directReturn, defaultDirectReturn);
        // Only keys absent from the loaded file take these defaults, so texts a server owner
        // edited survive this save.
        file.options().copyDefaults(true);
        saveConfig(file, "language");
    }

    /**
     * Item defaults are material-name strings such as PAPER, menu titles carry '&' codes stored
     * unchanged, and lore defaults are lists of strings, each starting with a single entry.
     */
    public void setupGUI() throws IOException {
        String noBounty, defaultNoBounty, yourBounty, defaultYourBounty, mainMenu, defaultMainMenu,
                listMenu, defaultListMenu, addMenu, defaultAddMenu, presetMenu, defaultPresetMenu, addBounty, defaultAddBounty,
                addLore, listBounty, defaultListBounty, listLore, backButton,
                defaultBackButton, backLore, addItem, defaultAddItem, listItem, defaultListItem, presetItem,
                defaultPresetItem, previousButton, defaultPreviousButton, previousLore, nextButton, defaultNextButton, nextLore,
                barItem, defaultBarItem, barButton, defaultBarButton, barLore;
        List<String> defaultAddLore, defaultListLore, defaultBackLore, defaultPreviousLore, defaultNextLore, defaultBarLore;
        defaultNoBounty = "You do not have a bounty on your head!";
        defaultYourBounty = "You have a bounty of {amount}{currency} on your head!";
        defaultAddBounty = "Add a bounty";
        defaultListBounty = "List of bounties";
        defaultBackButton = "Back";
        defaultAddItem = "PAPER";
        defaultListItem = "EMPTY_MAP";
        defaultAddLore = new ArrayList<>();
        defaultAddLore.add("This menu allows you to add preset bounties to players");
        defaultListLore = new ArrayList<>();
        defaultListLore.add("This menu shows all current bounties");
        defaultBackLore = new ArrayList<>();
        defaultBackLore.add("Returns to the previous menu");
        defaultPresetItem = "GOLD_NUGGET";
        defaultPreviousButton = "Previous Page";
        defaultPreviousLore = new ArrayList<>();
        defaultPreviousLore.add("Goes to the previous page");
        defaultNextButton = "Next Page";
        defaultNextLore = new ArrayList<>();
        defaultNextLore.add("Goes to the next page");
        defaultBarItem = "BLAZE_ROD";
        defaultBarButton = "Clear Bounty Bars";
        defaultBarLore = new ArrayList<>();
        defaultBarLore.add("Clears all bounty bars from your screen");
        defaultMainMenu = "&5Bounty";
        defaultListMenu = "&5Bounty List";
        defaultAddMenu = "&5Add Bounty";
        defaultPresetMenu = "&5Add Preset";


        // Several keys differ from their local names: noBounty maps to "noUserBounty", yourBounty
        // to "userBounty", addItem to "addBountyItem" and listItem to "listBountyItem".
        FileConfiguration file = createConfig("gui");
        noBounty = "noUserBounty";
        yourBounty = "userBounty";
        addBounty = "addBounty";
        addLore = "addLore";
        listBounty = "listBounty";
        listLore = "listLore";
        backButton = "backButton";
        backLore = "backLore";
        addItem = "addBountyItem";
        listItem = "listBountyItem";
        presetItem = "presetItem";
        previousButton = "previousButton";
        previousLore = "previousLore";
        nextButton = "nextButton";
        nextLore = "nextLore";
        barItem = "barItem";
        barButton = "barButton";
        barLore = "barLore";
        mainMenu = "mainMenu";
        listMenu = "listMenu";
        addMenu = "addMenu";
        presetMenu = "presetMenu";
        file.addDefault(mainMenu, defaultMainMenu);
        file.addDefault(listMenu, defaultListMenu);
        file.addDefault(addMenu, defaultAddMenu);
        file.addDefault(presetMenu, defaultPresetMenu);
        file.addDefault(yourBounty, defaultYourBounty);
        file.addDefault(noBounty, defaultNoBounty);
        file.addDefault(addBounty, defaultAddBounty);
        file.addDefault(addLore, defaultAddLore);
        file.addDefault(addItem, defaultAddItem);
        file.addDefault(listBounty, defaultListBounty);
        file.addDefault(listLore, defaultListLore);
        file.addDefault(listItem, defaultListItem);
        file.addDefault(backButton, defaultBackButton);
        file.addDefault(backLore, defaultBackLore);
        file.addDefault(presetItem, defaultPresetItem);
        file.addDefault(previousButton, defaultPreviousButton);
        file.addDefault(previousLore, defaultPreviousLore);
        file.addDefault(nextButton, defaultNextButton);
        file.addDefault(nextLore, defaultNextLore);
        file.addDefault(barItem, defaultBarItem);
        file.addDefault(barButton, defaultBarButton);
        file.addDefault(barLore, defaultBarLore);
        file.options().copyDefaults(true);
        saveConfig(file, "gui");
    }

    //Returns a configuration of the specified name and location, creating it if missing
    public FileConfiguration createConfig(String name, String location) throws IOException {
        // The location is joined under the data folder with the platform separator. For example,
        // name "bounties" with location "data" resolves to <dataFolder>/data/bounties.yml.
        File folder = new File(plugin.getDataFolder() + File.separator + location);

        // mkdirs also creates any missing parent folders, including the data folder itself.
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }

        File config = new File(folder, name + ".yml");
        // A newly created file is empty, and loading it yields a configuration with no keys.
        if (!config.exists()) {
            config.createNewFile();
        }

        return YamlConfiguration.loadConfiguration(config);
    }

    //Saves changes to the config located inside the specified folder
    public void saveConfig(FileConfiguration config, String name, String location) throws IOException {
        // Creating the folder first gives the save a parent directory. The save replaces the
        // file's whole content with the configuration passed in.
        File folder = new File(plugin.getDataFolder() + File.separator + location);

        if(!folder.isDirectory()) {
            folder.mkdirs();
        }

        File file = new File(folder, name + ".yml");
        config.save(file);
    }

    //Returns a configuration of the specified name and location
    public FileConfiguration getConfig(String name, String location) {
        // Unlike createConfig, this creates nothing and returns null when either the folder or the
        // file is absent, so callers must check for null.
        File folder = new File(plugin.getDataFolder() + File.separator + location);

        if (!folder.isDirectory()) {
            return null;
        }

        File config = new File(folder, name + ".yml");
        if (!config.exists()) {
            return null;
        } else {
            // Each call reads the file again and returns a new object, so edits to one returned
            // configuration are not seen by another until saved and reloaded.
            return YamlConfiguration.loadConfiguration(config);
        }
    }

    //Returns a configuration of the specified name, creating it if missing
    public FileConfiguration createConfig(String name) throws IOException {
        // This behaves like the located overload but works directly in the data folder.
        File folder = plugin.getDataFolder();

        if (!folder.isDirectory()) {
            folder.mkdirs();
        }

        File config = new File(plugin.getDataFolder(), name + ".yml");
        if (!config.exists()) {
            config.createNewFile();
        }

        return YamlConfiguration.loadConfiguration(config);
    }

    //Saves changes to the config located in the plugin's data folder
    public void saveConfig(FileConfiguration config, String name) throws IOException {
        // Unlike the located overload, this makes no folder; the setup steps call createConfig
        // first, which creates the data folder.
        File file = new File(plugin.getDataFolder(), name + ".yml");
        config.save(file);
    }

    //Returns a configuration with the specified name
    public FileConfiguration getConfig(String name) {
        // A null return is how the constructor and setupBounties detect a missing file. A file
        // that exists but is empty still loads as a non-null, empty configuration.
        File config = new File(plugin.getDataFolder(), name + ".yml");

        if (!config.exists()) {
            return null;
        } else {
            return YamlConfiguration.loadConfiguration(config);
        }
    }

    //returns the language config
    public FileConfiguration getLangConfig() {
        // The cached fields are set once in the constructor. Each getter returns that same object
        // on every call, and may return null if the file was missing when it was loaded.
        return languageConfig;
    }

    //returns the gui config
    public FileConfiguration getGUIConfig() {
        return guiConfig;
    }

    //returns the main config
    public FileConfiguration getMainConfig() {
        return mainConfig;
    }

    //returns the bounty config
    public FileConfiguration getBountyConfig() {
        return bountyConfig;
    }

}
