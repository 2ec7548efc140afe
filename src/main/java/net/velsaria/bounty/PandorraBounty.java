/*
 * Runs a bounty system as a Bukkit plugin: a player or the console puts a reward on another
 * player, paid in Vault economy money or, when bountyType is "item", in a configured item, and
 * whoever kills that player collects it. Bounties live in one in-memory map, keyed by player name
 * when the offline flag is set and by UUID string otherwise. The map is loaded from the bounty
 * config at enable and written back on disable or reload. Commands, inventory menus and event
 * handlers all share it, and each placement runs a checkValid method before the matching add
 * method charges the placer. Optional boss bars show a bountied player's health, colored by bounty
 * tier.
 */
package net.velsaria.bounty;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;

public class PandorraBounty extends JavaPlugin implements Listener
{
	
	//General Variables
	public final Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Set to this instance in onEnable; scheduled tasks and ConfigManager receive it from here.
	 */
	public PandorraBounty plugin;
	/**
	 * Vault economy, filled by setupEconomy only when bountyType is not "item"; every money path
	 * calls it directly, so money mode depends on a registered Vault economy provider.
	 */
	public static Economy economy = null;
	/**
	 * Gives access to the main, language, GUI and bounty configs; it is created in onEnable before
	 * any set method reads from it.
	 */
	private ConfigManager man;
	/**
	 * Active bounties. The key is the target's name when offline is true or the target's UUID
	 * string otherwise, and every lookup must build its key the same way. There is one entry per
	 * target: a new bounty on the same target adds its amount to the old entry and replaces the
	 * placer.
	 */
	private HashMap<String, Bounty> bounties = new HashMap<>();
	/**
	 * Boss bars keyed by the bar owner's player name, whatever the offline flag says; the players
	 * added to a bar are the ones who see it.
	 */
	private HashMap<String, BossBar> bountyBars = new HashMap<>();
	/**
	 * While true, bountyKill adds globalBonusPower percent of the bounty to the killer's payout;
	 * globalTimer sets it and its delayed task clears it.
	 */
	private boolean globalBonus;
	/**
	 * A percentage: 50 gives a killer half the bounty again on top.
	 */
	private double globalBonusPower = 0;
	
	//Bounty Variables
	private double minimumBounty;
	/**
	 * Bounds for the amount of a single placement; the check methods answer MIN_BOUNTY below the
	 * minimum and MAX_BOUNTY above the maximum. The limit applies to the amount being added, not
	 * to the running total of a stacked bounty.
	 */
	private double maximumBounty;
	/**
	 * Percent chance, from 0 to 100, that a bountied player's head drops when the bounty is
	 * collected.
	 */
	private double headDropChance;
	/**
	 * Percent of the bounty also taken from the victim's balance and handed to the killer in money
	 * mode.
	 */
	private double killedSteal;

	/**
	 * broadcastLogin gates announceLogin; broadcastPlace makes every add method call
	 * announcePlace.
	 */
	private boolean broadcastLogin;
	private boolean broadcastPlace;

	/**
	 * The value "item", in any case, selects item bounties; any other value selects money bounties
	 * and hooks Vault.
	 */
	private String bountyType;
	/**
	 * Amounts offered in the preset menu, one item per entry, shown as whole numbers in item mode.
	 */
	private ArrayList<Double> presets;
	/**
	 * Item paid by placers and given to killers in item mode, looked up by its upper-cased name.
	 */
	private Material bountyItem;
	/**
	 * Fee percent charged on top of the bounty: 10 means placing 100 costs 110.
	 */
	private double bountyFee;
	/**
	 * Vault account that receives the fee part; the value "none", in any case, skips that deposit.
	 */
	private String feeAccount;

	/**
	 * When set at enable, a repeating task places a console bounty on a random online player;
	 * autoTimer is its period in minutes and autoMin and autoMax bound the random amount.
	 */
	private boolean autoBounty;
	private boolean autoAccount;
	private int autoTimer;
	private double autoMin;
	private double autoMax;

	/**
	 * Selects the id scheme, names when true and UUID strings when false; it decides map keys,
	 * bounty config keys and which check and add methods run.
	 */
	private boolean offline;
	/**
	 * Leaves the placer line out of the list menu lore.
	 */
	private boolean hidePlacer;
	/**
	 * Lets a click on a head in the list menu point the viewer's compass at the target, shifted up
	 * to offset blocks on x and z.
	 */
	private boolean useCompass;
	private int offset;

	/**
	 * Gates every boss-bar handler and the bar toggle in the main menu.
	 */
	private boolean useBountyBar;
	private BarColor barColor;
	/**
	 * When false, selecting a target in the list menu first removes the viewer from all bars, so
	 * they watch one at a time.
	 */
	private boolean multiBar;
	private boolean useTier;
	/**
	 * Bounty thresholds mapped to bar colors, kept ascending by the TreeMap; recolorBar uses the
	 * highest threshold not above the bounty.
	 */
	private TreeMap<Double, BarColor> tiers = new TreeMap<>();
	/**
	 * When false, list views skip bounties whose target is not online.
	 */
	private boolean listOffline;
	
	//Essential Messages
	private String noPermission;
	/**
	 * Message templates with & color codes translated; {amount}, {currency}, {player} and, for
	 * collection, {killer} are replaced when each message is sent.
	 */
	private String bountyPlaced;
	private String currency;
	private String noBounties;
	private String list;
	private String reload;
	private String invalidPlayer;
	private String bountyOnSelf;
	private String minBounty;
	private String maxBounty;
	private String notEnoughMoney;
	private String invalidAmount;
	private String userBounty;
	private String noUserBounty;
	private String collectedBounty;
	private String immunity;
	private String joinAnnounce;
	private String directPlace;
	private String directReturn;
	
	//GUI Variables: All of the text displayed in the GUI
	private String mainMenu;
	/**
	 * Menu titles double as identifiers: guiEvent recognizes a menu by its title, and paged titles
	 * get " - <page>" appended, so these texts should not contain " - " themselves. listMenu is
	 * tested first with startsWith, so an addMenu title beginning with the listMenu text would be
	 * handled as the list menu.
	 */
	private String listMenu;
	private String addMenu;
	private String presetMenu;
	
	private String listBounty;
	private ArrayList<String> listLore = new ArrayList<>();
	private Material listBountyItem;
	
	private String addBounty;
	private ArrayList<String> addLore = new ArrayList<>();
	private Material addBountyItem;
	
	private String backButton;
	private ArrayList<String> backLore = new ArrayList<>();
	
	/**
	 * A click on this material in the preset menu places the bounty.
	 */
	private Material presetItem;
	
	private String previousButton;
	private ArrayList<String> previousLore = new ArrayList<>();
	
	private String nextButton;
	private ArrayList<String> nextLore = new ArrayList<>();

	/**
	 * listBountyItem, addBountyItem and barItem are matched by material alone in the main menu, so
	 * they need to differ from each other.
	 */
	private Material barItem;
	private String barButton;
	private ArrayList<String> barLore = new ArrayList<>();

	/**
	 * Order matters: ConfigManager must exist before the set methods read it, and setConfig must
	 * run before the Vault hook and the auto tasks, because both depend on bountyType and
	 * autoBounty. A failed Metrics start is ignored and enabling goes on.
	 */
	@Override
	public void onEnable()
	{
		//Initialize
		PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info(pdfFile.getName() + " Has Been Enabled!");
		plugin = this; 
		// No global bonus survives a restart.
		setGlobalBonus(false);
		
		//Metrics
		try
		{
		    Metrics metrics = new Metrics(this);
		    metrics.start();
		}
		catch (IOException e) {}
		
		//Registers this class as an event listener
		Bukkit.getServer().getPluginManager().registerEvents(this, this); 
		
		//Setup managers
		man = new ConfigManager(plugin);
		
		//Initialize variables from setup
		setConfig();
		setMessages();
		setGUI();
		// Saved bounties enter the map only here, so a later reload keeps the in-memory bounties
		// as they are.
		setBounties();
		
		//Hook Vault
		if(!bountyType.equalsIgnoreCase("item"))
		{
			// Only money mode needs Vault; a missing provider leaves economy null.
			setupEconomy();
		}
		
		//Auto feature setup
		if(autoBounty)
		{
			// The auto task is scheduled once at enable; a reload that changes autoBounty neither
			// starts nor stops it.
			if(bountyType.equalsIgnoreCase("item"))
			{
				autoItemBounty();
			}
			else
			{
				autoMoneyBounty();
			}
		}
	}

	/**
	 * Writes the in-memory bounties to disk so they outlast a restart or plugin reload.
	 */
	@Override
	public void onDisable()
	{
		PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info(pdfFile.getName() + " Has Been Disabled!");
		
		this.saveBounties();
	}
	
	/**
	 * Looks up the Vault Economy service registered with Bukkit, stores its provider in the static
	 * field and returns whether one was found.
	 */
	private boolean setupEconomy()
	{
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
		if (economyProvider != null) economy = economyProvider.getProvider();
		return (economy != null);
	}
	
	/**
	 * Runs on the main thread one tick later, so the command that triggers it replies first.
	 * Bounties are saved first, then the main, language and GUI configs are read again from the
	 * data folder and the cached fields rebuilt; the bounty map and economy hook are not rebuilt.
	 * A load error is printed and the remaining steps still run.
	 */
	public void reloadConfigs()
	{
		// Runs the reload one tick later
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			@Override
			public void run()
			{
				// Save the bounties before reloading the configs
				saveBounties();

				plugin.reloadConfig();
				try
				{
					man.getLangConfig().load(new File(plugin.getDataFolder(),"language.yml"));
				}
				catch (IOException | InvalidConfigurationException e)
				{
					e.printStackTrace();
				}	
				try
				{
					man.getGUIConfig().load(new File(plugin.getDataFolder(),"gui.yml"));
				}
				catch (IOException | InvalidConfigurationException e)
				{
					e.printStackTrace();
				}
		
				setConfig();
				setMessages();
				setGUI();
			}
		}, 1);
	}
	
	/**
	 * Rewrites the whole bounty config from the map. Every top-level key is set to null first,
	 * which removes entries collected or removed since the last save. Each bounty is then stored
	 * as id.placer, id.player and id.amount, and ConfigManager writes the result under the name
	 * "bounties".
	 */
	public void saveBounties()
	{
		for(String id : man.getBountyConfig().getKeys(false))
		{
			man.getBountyConfig().set(id, null);
		}

		for(String id : bounties.keySet())
		{
			Bounty bounty = bounties.get(id);
			man.getBountyConfig().set(id + ".placer", bounty.getPlacerString());
			man.getBountyConfig().set(id + ".player", bounty.getPlayerString());
			man.getBountyConfig().set(id + ".amount", bounty.getAmount());
		}

		try
		{
			man.saveConfig(man.getBountyConfig(),"bounties");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Called at enable and on reload; userBounty and noUserBounty come from the GUI config
	 * instead, in setGUI.
	 */
	public void setMessages()
	{
		noPermission = ChatColor.translateAlternateColorCodes('&', man.getLangConfig().getString("noPermission"));
		bountyPlaced = ChatColor.translateAlternateColorCodes('&', man.getLangConfig().getString("bountyPlaced"));
		currency = ChatColor.translateAlternateColorCodes('&', man.getLangConfig().getString("currency"));
		noBounties = ChatColor.translateAlternateColorCodes('&', man.getLangConfig().getString("noBounties"));
		list = ChatColor.translateAlternateColorCodes('&', man.getLangConfig().getString("list"));
		reload = ChatColor.translateAlternateColorCodes('&', man.getLangConfig().getString("reload"));
		invalidPlayer = ChatColor.translateAlternateColorCodes('&', man.getLangConfig().getString("invalidPlayer"));
		bountyOnSelf = ChatColor.translateAlternateColorCodes('&', man.getLangConfig().getString("bountyOnSelf"));
		minBounty = ChatColor.translateAlternateColorCodes('&', man.getLangConfig().getString("minBounty"));
		maxBounty = ChatColor.translateAlternateColorCodes('&', man.getLangConfig().getString("maxBounty"));
		notEnoughMoney = ChatColor.translateAlternateColorCodes('&', man.getLangConfig().getString("notEnoughMoney"));
		invalidAmount = ChatColor.translateAlternateColorCodes('&', man.getLangConfig().getString("invalidAmount"));
		collectedBounty = ChatColor.translateAlternateColorCodes('&', man.getLangConfig().getString("collectedBounty"));
		immunity = ChatColor.translateAlternateColorCodes('&', man.getLangConfig().getString("immunity"));
		joinAnnounce = ChatColor.translateAlternateColorCodes('&', man.getLangConfig().getString("joinAnnounce"));
		directPlace = ChatColor.translateAlternateColorCodes('&', man.getLangConfig().getString("directPlace"));
		directReturn = ChatColor.translateAlternateColorCodes('&', man.getLangConfig().getString("directReturn"));
	}
	
	/**
	 * Rebuilds menu titles, button names, materials and lore from the GUI config; materials are
	 * looked up by their exact names. The lore lists are cleared before refilling because reload
	 * calls this again, and they would otherwise collect duplicate lines.
	 */
	public void setGUI()
	{	
		//Player info text
		userBounty = ChatColor.translateAlternateColorCodes('&', man.getGUIConfig().getString("userBounty"));
		noUserBounty = ChatColor.translateAlternateColorCodes('&', man.getGUIConfig().getString("noUserBounty"));
		
		//Menus
		mainMenu = ChatColor.translateAlternateColorCodes('&', man.getGUIConfig().getString("mainMenu"));
		listMenu = ChatColor.translateAlternateColorCodes('&', man.getGUIConfig().getString("listMenu"));
		addMenu = ChatColor.translateAlternateColorCodes('&', man.getGUIConfig().getString("addMenu"));
		presetMenu = ChatColor.translateAlternateColorCodes('&', man.getGUIConfig().getString("presetMenu"));
		
		//GUI Items
		listBounty = ChatColor.translateAlternateColorCodes('&', man.getGUIConfig().getString("listBounty"));
		listBountyItem = Material.getMaterial(man.getGUIConfig().getString("listBountyItem"));
		addBounty = ChatColor.translateAlternateColorCodes('&', man.getGUIConfig().getString("addBounty"));
		addBountyItem = Material.getMaterial(man.getGUIConfig().getString("addBountyItem"));
		backButton = ChatColor.translateAlternateColorCodes('&', man.getGUIConfig().getString("backButton"));
		presetItem = Material.getMaterial(man.getGUIConfig().getString("presetItem"));
		
		//GUI Item Lore
		listLore.clear();
		addLore.clear();
		backLore.clear();
		previousLore.clear();
		nextLore.clear();
		barLore.clear();
		
		for(String line : man.getGUIConfig().getStringList("listLore"))
		{
			listLore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		
		for(String line : man.getGUIConfig().getStringList("addLore"))
		{
			addLore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		
		for(String line : man.getGUIConfig().getStringList("backLore"))
		{
			backLore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		
		previousButton = ChatColor.translateAlternateColorCodes('&', man.getGUIConfig().getString("previousButton"));
		nextButton = ChatColor.translateAlternateColorCodes('&', man.getGUIConfig().getString("nextButton"));
		
		for(String line : man.getGUIConfig().getStringList("previousLore"))
		{
			previousLore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		
		for(String line : man.getGUIConfig().getStringList("nextLore"))
		{
			nextLore.add(ChatColor.translateAlternateColorCodes('&', line));
		}

		barItem = Material.getMaterial(man.getGUIConfig().getString("barItem"));
		barButton = ChatColor.translateAlternateColorCodes('&', man.getGUIConfig().getString("barButton"));

		for(String line : man.getGUIConfig().getStringList("barLore"))
		{
			barLore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
	}
		
	/**
	 * Builds a Bounty from each top-level key of the bounty config and keeps that key as the map
	 * key, so saved keys only match lookups made with the same id scheme. Apostrophes are removed
	 * from the stored placer and player strings.
	 */
	public void setBounties()
	{
		if(!man.getBountyConfig().getKeys(false).isEmpty() && man.getBountyConfig().getKeys(false) != null)
		{
			for(String id : man.getBountyConfig().getKeys(false))
			{
				Bounty bounty;
				
				String placerPath = id + ".placer";
				String playerPath = id + ".player";
				String amountPath = id + ".amount";
				
				String placer = man.getBountyConfig().getString(placerPath);
				String player = man.getBountyConfig().getString(playerPath);
				double amount = man.getBountyConfig().getDouble(amountPath);
				bounty = new Bounty(placer.replace("'", ""), player.replace("'", ""), amount);
				
				bounties.put(id, bounty);
			}
		}
	}
	
	/**
	 * Copies main config values into fields; reload calls it again. bountyItem is looked up by its
	 * upper-cased name, while barColor and each tier color go through BarColor.valueOf, which
	 * throws for a name that is not a constant.
	 */
	public void setConfig()
	{
		//Bounty Variables
		maximumBounty = man.getMainConfig().getDouble("maxBounty");
		minimumBounty = man.getMainConfig().getDouble("minBounty");
		headDropChance = man.getMainConfig().getDouble("headDropChance");
		killedSteal = man.getMainConfig().getDouble("killedSteal");

		// presetGUI and its click handler read these amounts in config order.
		presets = (ArrayList<Double>) man.getMainConfig().getDoubleList("bountyPresets");
		
		broadcastLogin = man.getMainConfig().getBoolean("broadcastOnLogin");
		broadcastPlace = man.getMainConfig().getBoolean("broadcastOnPlace");

		bountyType = man.getMainConfig().getString("bountyType");
		bountyItem = Material.getMaterial(man.getMainConfig().getString("bountyItem").toUpperCase());
		bountyFee = man.getMainConfig().getDouble("bountyFee");
		feeAccount = man.getMainConfig().getString("feeAccount");
		
		autoBounty = man.getMainConfig().getBoolean("autoBounty");
		autoAccount = man.getMainConfig().getBoolean("autoUseFeeAccount");
		autoTimer = man.getMainConfig().getInt("autoTimer");
		autoMin = man.getMainConfig().getDouble("autoMin");
		autoMax = man.getMainConfig().getDouble("autoMax");

		offline = man.getMainConfig().getBoolean("offline");
		hidePlacer = man.getMainConfig().getBoolean("hidePlacer");
		useCompass = man.getMainConfig().getBoolean("useCompass");
		offset = man.getMainConfig().getInt("compassOffset");
		listOffline = man.getMainConfig().getBoolean("listOffline");

		useBountyBar = man.getMainConfig().getBoolean("useBountyBar");
		barColor = BarColor.valueOf(man.getMainConfig().getString("barColor"));
		multiBar = man.getMainConfig().getBoolean("multiBar");
		useTier = man.getMainConfig().getBoolean("useTieredBar");

		//Tiered Colors
		for(String a : man.getMainConfig().getConfigurationSection("tierLevels").getKeys(false))
		{
			// Each key under tierLevels must be a whole number, the threshold, and its color child
			// names the BarColor. Entries go into the existing map, so thresholds from an earlier
			// load remain after a reload unless the same key is set again.
			int tier = Integer.parseInt(a);
			BarColor color = BarColor.valueOf(man.getMainConfig().getString("tierLevels." + tier + ".color"));
			
			tiers.put((double) tier, color);
		}
	}
	
	//GUIs
	
	public void bountyGUI(Player player)
	{
		// Builds the nine-slot main menu: the list button in slot 0, the add button in slot 1, the
		// bar toggle in slot 7 only when bars are on, and the viewer's own head in slot 8 showing
		// their current bounty. guiEvent later recognizes this inventory by its exact mainMenu
		// title.
		Inventory gui = Bukkit.createInventory(null, 9, mainMenu);
		
		ItemStack list = new ItemStack(listBountyItem);
		ItemMeta listMeta = list.getItemMeta();
		
		ItemStack add = new ItemStack(addBountyItem);
		ItemMeta addMeta = add.getItemMeta();
		
		ItemStack bar = new ItemStack(barItem);
		ItemMeta barMeta = bar.getItemMeta();

		//List Item
		listMeta.setDisplayName(ChatColor.GOLD + listBounty);
		listMeta.setLore(listLore);
		list.setItemMeta(listMeta);
		
		//Add Item
		addMeta.setDisplayName(ChatColor.GOLD + addBounty);
		addMeta.setLore(addLore);
		add.setItemMeta(addMeta);

		//Bounty Bar Toggle Item
		barMeta.setDisplayName(ChatColor.GOLD + barButton);
		barMeta.setLore(barLore);
		bar.setItemMeta(barMeta);
		
		//Player Info Item
		ItemStack playerInfo = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta playerMeta = (SkullMeta) playerInfo.getItemMeta();
		playerMeta.setDisplayName(ChatColor.GOLD + player.getDisplayName());
		playerMeta.setOwner(player.getName());
		
		//Lore for Player Info Item
		ArrayList<String> playerLore = new ArrayList<>();
		// Uses the same id scheme as the bounty map so the lookup below matches.
		String id = offline ? player.getName() : player.getUniqueId().toString();
		
		if(bounties.containsKey(id))
		{
			double amount = bounties.get(id).getAmount();
			playerLore.add(ChatColor.DARK_GREEN + userBounty.replace("{amount}", amount + "").replace("{currency}", currency).replace("{player}", player.getName()));
		}
		else
		{
			playerLore.add(ChatColor.DARK_GREEN + noUserBounty);
		}
		
		playerMeta.setLore(playerLore);
		playerInfo.setItemMeta(playerMeta);
	
		//Inventory Layout
		gui.setItem(0, list);
		gui.setItem(1, add);
		gui.setItem(8, playerInfo);

		if(useBountyBar)
		{
			gui.setItem(7, bar);
		}
		
		player.openInventory(gui);
	}
	
	//GUI page x
	public void listGUI(Player player, int page)
	{
		// Opens a 54-slot page of bounty heads titled with listMenu, " - " and the page; guiEvent
		// parses the page number back from the text after " - ". Slots 0 to 50 hold up to 51
		// bounties, so page p shows list positions (p-1)*51 to (p-1)*51+50 and page 2 starts at
		// index 51. Pages start at 1.
		Inventory gui = Bukkit.createInventory(null, 54, listMenu + " - " + page);
		
		// Control slots: 53 back, 52 next and 51 previous, the three slots above the last bounty
		// slot.
		int settings[] = {53, 52, 51};
				
		//Gets bounties to show
		ArrayList<String> bountyList = new ArrayList<>();
		
		// With listOffline off, only targets currently online are kept, looked up by name or by
		// UUID according to the id scheme. The HashMap gives no fixed order, so the order across
		// pages follows the map's iteration at each call.
		for(String id : bounties.keySet())
		{
			if(listOffline)
			{
				bountyList.add(id);
			}
			else
			{
				if(offline)
				{
					if(Bukkit.getPlayer(id) == null)
					{
						continue;
					}
					else
					{
						bountyList.add(id);
					}
				}
				else
				{
					if(Bukkit.getPlayer(UUID.fromString(id)) == null)
					{
						continue;
					}
					else
					{
						bountyList.add(id);
					}
				}
			}
		}
		
		//Adds listed player heads and bounties onto GUI
		for(int item = 0; item + (page - 1) * 51 < bountyList.size() && item <= 50; item++)
		{
			//Gets Bounty
			Bounty bounty = bounties.get(bountyList.get(item + (page - 1) * 51));
			
			//Gets Offline Player
			OfflinePlayer offlineBPlayer = bounty.getPlayer();
			
			//Gets bounty
			double amount = bounty.getAmount();
			
			//Initializes list of strings for use in meta lore
			ArrayList<String> playerLore = new ArrayList<>();
			
			//Adds bounty to lore
			playerLore.add(ChatColor.DARK_GREEN + "" + amount + currency);
			
			//Adds player information to lore
			playerLore.add(ChatColor.DARK_GREEN + offlineBPlayer.getName());
			
			if(!hidePlacer)
			{
				if(bounty.getPlacer() != null)
				{
					playerLore.add(ChatColor.DARK_GREEN + bounty.getPlacer().getName());
				}
				else
				{
					playerLore.add(ChatColor.DARK_GREEN + bounty.getPlacerString());
				}
			}
			
			
			//Create a new player head
			ItemStack playerHead = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
			SkullMeta playerMeta = (SkullMeta) playerHead.getItemMeta();
			
			// An online target shows its display name; otherwise the stored name is used.
			if(offlineBPlayer.getPlayer() != null)
			{
				playerMeta.setDisplayName(ChatColor.GOLD + offlineBPlayer.getPlayer().getDisplayName());
			}
			else
			{
				playerMeta.setDisplayName(ChatColor.GOLD + offlineBPlayer.getName());
			}
			
			playerMeta.setLore(playerLore);
			playerMeta.setOwner(offlineBPlayer.getName());
			playerHead.setItemMeta(playerMeta);
			
			//Adds player to corresponding slot
			gui.setItem(item, playerHead);
		}
		
		//Next Button
		ItemStack nextButton = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		// The arrow buttons are skulls like the bounty heads; guiEvent tells them apart by display
		// name text, not by the skin owner.
		SkullMeta nextButtonMeta = (SkullMeta) nextButton.getItemMeta();
		nextButtonMeta.setOwner("MHF_ArrowRight");
		nextButtonMeta.setDisplayName(ChatColor.RED + PandorraBounty.this.nextButton);
		nextButtonMeta.setLore(nextLore);
		nextButton.setItemMeta(nextButtonMeta);
		
		//Previous Button
		ItemStack previousButton = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta previousButtonMeta = (SkullMeta) previousButton.getItemMeta();
		previousButtonMeta.setOwner("MHF_ArrowLeft");
		previousButtonMeta.setDisplayName(ChatColor.RED + PandorraBounty.this.previousButton); 
		previousButtonMeta.setLore(previousLore);
		previousButton.setItemMeta(previousButtonMeta);
		
		//Back Button
		ItemStack returnButton = new ItemStack(Material.INK_SACK, 1, (short) 1);
		// The back button is recognized in guiEvent by its INK_SACK material alone.
		ItemMeta returnMeta = returnButton.getItemMeta();
		returnMeta.setDisplayName(ChatColor.RED + backButton);
		returnMeta.setLore(backLore);
		returnButton.setItemMeta(returnMeta);
		 
		//Adds to Inventory
		gui.setItem(settings[2], previousButton);
		gui.setItem(settings[1], nextButton);
		gui.setItem(settings[0], returnButton);
		
		player.openInventory(gui);
	}
	
	//GUI page x
	public void addGUI(Player player, int page)
	{
		// Opens a 54-slot page of online players a bounty can be placed on, titled with addMenu, "
		// - " and the page, with the same 51-per-page layout and control slots as listGUI. Each
		// head's display name is the plain player name, which the click handler passes on as the
		// target.
		Inventory gui = Bukkit.createInventory(null, 54, addMenu + " - " + page);
		
		//Menu Items		
		int settings[] = {53, 52, 51};
		
		//List of Players about to show in the menu
		List<Player> players = new ArrayList<>(Bukkit.getOnlinePlayers());
		// Players the viewer cannot see, and players with invisibility at amplifier 1, which is
		// level II, are gathered here and removed afterwards; the labeled continue moves on to the
		// next player once one is marked.
		ArrayList<Player> movePlayer = new ArrayList<>();
		
		//Collects the players that must not be shown
		PLAYERS:
		for(Player splayer : players)
		{
			if(player.canSee(splayer))
			{	
				for(PotionEffect effect : splayer.getActivePotionEffects())
				{
					if(effect.getType().getName().equals("INVISIBILITY"))
					{
						if(effect.getAmplifier() == 1)
						{
							movePlayer.add(splayer);
							continue PLAYERS;
						}
						
					}
				}
			}
			else
			{
				movePlayer.add(splayer);
			}
		}
		
		players.removeAll(movePlayer);
		
		// Page p shows positions (p-1)*51 to (p-1)*51+50 of the filtered list.
		for(int item = 0; item + (page - 1) * 51 < players.size() && item <= 50; item++)
		{
			Player bplayer = players.get(item + (page - 1) * 51);
			
			ItemStack playerHead = new ItemStack(Material.SKULL_ITEM, 1,(short) 3);
			SkullMeta playerMeta = (SkullMeta) playerHead.getItemMeta();
			
			playerMeta.setDisplayName(bplayer.getName());
			playerMeta.setOwner(bplayer.getName());
			playerHead.setItemMeta(playerMeta);
			
			gui.setItem(item, playerHead);
		}
		
		//Next Button
		ItemStack nextButton = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta nextButtonMeta = (SkullMeta) nextButton.getItemMeta();
		nextButtonMeta.setOwner("MHF_ArrowRight");
		nextButtonMeta.setDisplayName(ChatColor.RED + PandorraBounty.this.nextButton);
		nextButtonMeta.setLore(nextLore);
		nextButton.setItemMeta(nextButtonMeta);
		
		//Previous Button
		ItemStack previousButton = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta previousButtonMeta = (SkullMeta) previousButton.getItemMeta();
		previousButtonMeta.setOwner("MHF_ArrowLeft");
		previousButtonMeta.setDisplayName(ChatColor.RED + PandorraBounty.this.previousButton);
		previousButtonMeta.setLore(previousLore);
		previousButton.setItemMeta(previousButtonMeta);
		
		//Back Button
		ItemStack returnButton = new ItemStack(Material.INK_SACK, 1, (short) 1);
		ItemMeta returnMeta = returnButton.getItemMeta();
		returnMeta.setDisplayName(ChatColor.RED + backButton);
		returnMeta.setLore(backLore);
		returnButton.setItemMeta(returnMeta);
		
		//Adds to Inventory
		gui.setItem(settings[2], previousButton);
		gui.setItem(settings[1], nextButton);
		gui.setItem(settings[0], returnButton);
		player.openInventory(gui);
	}
	
	public void presetGUI(Player player, String soffline)
	{
		//Determines size of preset menu
		int size = (int) Math.ceil(presets.size() / 9 + 1) * 9;
				
		Inventory gui = Bukkit.createInventory(null, size, presetMenu);
		
		int pSize = presets.size();
		for(int i = 0; i < pSize; i++)
		{
			double pAmount = presets.get(i);
			
			ItemStack presetTemp = new ItemStack(presetItem);
			ItemMeta pMeta = presetTemp.getItemMeta();
			
			ArrayList<String> pMetaLore = new ArrayList<>();
			
			// Item mode drops the fraction so the click handler's Integer.parseInt can read it
			// back; 2.7 shows as 2.
			if(bountyType.equalsIgnoreCase("item"))
			{
				pMetaLore.add(((int)pAmount) + "");
			}
			else
			{
				pMetaLore.add(pAmount + "");
			}
			
			pMeta.setDisplayName(soffline);
			pMeta.setLore(pMetaLore);
			presetTemp.setItemMeta(pMeta);
			
			gui.setItem(i, presetTemp);
		}
		
		//Back Button
		ItemStack returnButton = new ItemStack(Material.INK_SACK, 1, (short) 1);
		ItemMeta returnMeta = returnButton.getItemMeta();
		returnMeta.setDisplayName(ChatColor.RED + backButton);
		returnMeta.setLore(backLore);
		returnButton.setItemMeta(returnMeta);
		
		//Adds to Inventory
		gui.setItem(size - 1, returnButton);

		player.openInventory(gui);
	}
	
	/**
	 * Routes clicks in the plugin's menus, recognized by inventory title: the list and add menus
	 * by title prefix, the main and preset menus by exact title. Each matching branch cancels the
	 * click so menu items cannot be taken, then acts on the clicked item's material and display
	 * name. Clicks in other inventories pass through untouched.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void guiEvent(InventoryClickEvent event)
	{
		Player player = (Player)event.getWhoClicked();
		// Clicks outside any inventory or on an empty slot have nothing to act on.
		if(event.getClickedInventory() == null || event.getCurrentItem() == null)
		{
			return;
		}
		
		if(event.getInventory().getName().startsWith(listMenu))
		{
			event.setCancelled(true);
			if(event.getCurrentItem().getType() == Material.INK_SACK)
			{
				player.closeInventory();
				bountyGUI(player);
			}
			else if(event.getCurrentItem().getType() == Material.SKULL_ITEM)
			{
				if(!event.getCurrentItem().hasItemMeta() || !event.getCurrentItem().getItemMeta().hasDisplayName())
				{
					return;
				}
				// Recovers the page from the title: a title ending in " - 3" yields 3.
				int page = Integer.parseInt(event.getInventory().getName().split(" - ")[1]);
				// Display names carry a color prefix, so the button text is found with contains
				// instead of equals.
				if(event.getCurrentItem().getItemMeta().getDisplayName().contains(previousButton))
				{
					if(page == 1)
					{
						return;
					}
					player.closeInventory();
					listGUI(player, page - 1);	
				}
				else if(event.getCurrentItem().getItemMeta().getDisplayName().contains(nextButton))
				{
					// Another page opens only when the total number of stored bounties exceeds
					// what pages 1 to page hold; from page 1 that needs 52 or more.
					if(bounties.size() > 51 * page)
					{
						player.closeInventory();
						listGUI(player, page + 1);
					}
				}
				else
				{
					if(!event.getCurrentItem().getItemMeta().hasLore() || event.getCurrentItem().getItemMeta().getLore().size() < 2)
					{
						return;
					}
					else
					{
						//Points the compass towards the target
						if(useCompass && Bukkit.getPlayer(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getLore().get(1))) != null && player.getInventory().contains(Material.COMPASS))
						{
							// The compass is set only when the viewer carries a compass and the
							// target is online, is not the viewer, has no level II invisibility
							// and is visible to the viewer.
							Player triplayer = Bukkit.getPlayer(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getLore().get(1)));
							if(triplayer.getName().equals(player.getName()))
							{
								return;
							}
							for(PotionEffect effect : triplayer.getActivePotionEffects())
							{
								if(effect.getType().getName().equals("INVISIBILITY"))
								{
									if(effect.getAmplifier() == 1)
									{
										
										return;
										
									}
								}
							}
							if(!player.canSee(triplayer))
							{
								return;
							}
							
							Location location = triplayer.getLocation();
							// Shifts the target point by a random amount from -offset up to just
							// under offset on x and z; with offset 10, x moves by anything from
							// -10 to almost 10.
							if(offset != 0)
							{
								location.add((Math.random()*(offset*2)) - offset, 0, (Math.random()*(offset*2)) - offset);
							}
							
							player.setCompassTarget(location);
						}
						
						// Shows the target's bar to the viewer under the same visibility rules as
						// the compass; the bar is looked up by the target's name, the key
						// bountyBars uses.
						if(useBountyBar && Bukkit.getPlayer(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getLore().get(1))) != null)
						{
							Player triplayer = Bukkit.getPlayer(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getLore().get(1)));
							if(triplayer.getName().equals(player.getName()))
							{
								return;
							}
							for(PotionEffect effect : triplayer.getActivePotionEffects())
							{
								if(effect.getType().getName().equals("INVISIBILITY"))
								{
									if(effect.getAmplifier() == 1)
									{
										
										return;
										
									}
								}
							}
							if(player.canSee(triplayer))
							{
								// Without multiBar the viewer leaves every bar first, so at most
								// one bar chosen from this menu shows at a time.
								if(!multiBar)
								{
									clearBars(player.getName());
								}
								
								bountyBars.get(triplayer.getName()).addPlayer(player);
								if(useTier)
								{
									// recolorBar takes an id in the bounty map's scheme, so the
									// name or UUID string is picked to match.
									if(offline)
									{
										recolorBar(triplayer.getName());
									}
									else
									{
										recolorBar(triplayer.getUniqueId().toString());
									}
									return;
								}
							}
						}
					}
				}
				
			}
		}
		else if(event.getInventory().getName().equals(mainMenu))
		{
			// Main-menu buttons are matched by material alone; the first branch whose material
			// matches handles the click.
			event.setCancelled(true);
			
			if(event.getCurrentItem().getType() == addBountyItem)
			{
				player.closeInventory();
				if(player.hasPermission("pandorrabounty.add"))
				{
					player.closeInventory();
					addGUI(player, 1);
				}
				else
				{
					player.sendMessage(ChatColor.DARK_RED + noPermission);
					player.closeInventory(); 
				}
			}

			else if(event.getCurrentItem().getType() == listBountyItem)
			{
				if(player.hasPermission("pandorrabounty.list"))
				{
					player.closeInventory();
					listGUI(player, 1);
				}
				else
				{
					player.sendMessage(ChatColor.DARK_RED + noPermission);
					player.closeInventory();
				}
			}

			else if(event.getCurrentItem().getType() == barItem)
			{
				// Removes the viewer from every bar they watch; they are added again by attacking
				// bountied players or selecting targets.
				clearBars(player.getName());
			}
			
		}
		else if(event.getInventory().getName().startsWith(addMenu))
		{
			event.setCancelled(true);
			
			if(event.getCurrentItem().getType() == Material.INK_SACK)
			{
				player.closeInventory();
				bountyGUI(player);
			}
			else if(event.getCurrentItem().getType() == Material.SKULL_ITEM)
			{
				if(!event.getCurrentItem().hasItemMeta() || !event.getCurrentItem().getItemMeta().hasDisplayName())
				{
					return;
				}
				int page = Integer.parseInt(event.getInventory().getName().split(" - ")[1]);
				if(event.getCurrentItem().getItemMeta().getDisplayName().contains(previousButton))
				{
					if(page == 1)
					{
						return;
					}
					player.closeInventory();
					addGUI(player, page - 1);
					
				}
				else
				{	
					if(event.getCurrentItem().getItemMeta().getDisplayName().contains(nextButton))
					{
						// Another page opens only when more players are online than the pages so
						// far hold; this counts every online player, including those filtered out
						// of the menu.
						if(Bukkit.getOnlinePlayers().size() > 51 * page)
						{
							player.closeInventory();
							addGUI(player, page + 1);
						}
					}
					else
					{	
						// The head's display name is the target's plain name from addGUI, so
						// comparing it with the clicker's name blocks a bounty on oneself.
						if(event.getCurrentItem().getItemMeta().getDisplayName().equals(player.getName()))
						{
							player.sendMessage(ChatColor.DARK_RED + bountyOnSelf);
							return;
						}
						player.closeInventory();
						// The target name travels on as the display name of the preset items.
						presetGUI(player, event.getCurrentItem().getItemMeta().getDisplayName());
					}
				}
			}
		}
		else if(event.getInventory().getName().equals(presetMenu))
		{
			event.setCancelled(true);
			if(event.getCurrentItem().getType() == Material.INK_SACK)
			{
				player.closeInventory();
				addGUI(player, 1);
			}
			else if(event.getCurrentItem().getType() == presetItem)
			{
				player.closeInventory();
				
				List<String> lore = event.getCurrentItem().getItemMeta().getLore();
				
				if(bountyType.equalsIgnoreCase("item"))
				{
					// Validate first, then place; on an error the message is sent and nothing is
					// charged.
					Error error;
					if(offline)
					{
						error = checkValidOfflineItemBounty(player.getName(), Bukkit.getOfflinePlayer(event.getCurrentItem().getItemMeta().getDisplayName()).getName(), Integer.parseInt(lore.get(0)));
						if(error != null)
						{
							sendErrorMessage(player, error);
							return;
						}
						addOfflineItemBounty(player.getName(), Bukkit.getOfflinePlayer(event.getCurrentItem().getItemMeta().getDisplayName()).getName(), Integer.parseInt(lore.get(0)));
					}
					else
					{
						error = checkValidItemBounty(player.getUniqueId().toString(), Bukkit.getOfflinePlayer(event.getCurrentItem().getItemMeta().getDisplayName()).getUniqueId().toString(), Integer.parseInt(lore.get(0)));
						if(error != null)
						{
							sendErrorMessage(player, error);
							return;
						}
						addItemBounty(player.getUniqueId().toString(), Bukkit.getOfflinePlayer(event.getCurrentItem().getItemMeta().getDisplayName()).getUniqueId().toString(), Integer.parseInt(lore.get(0)));
					}
				}
				else
				{
					// Money bounties follow the same validate-then-place steps, with the amount
					// parsed as a double.
					Error error;
					if(offline)
					{
						error = checkValidOfflineMoneyBounty(player.getName(), Bukkit.getOfflinePlayer(event.getCurrentItem().getItemMeta().getDisplayName()).getName(), Double.parseDouble(lore.get(0)));
						if(error != null)
						{
							sendErrorMessage(player, error);
							return;
						}
						addOfflineMoneyBounty(player.getName(), Bukkit.getOfflinePlayer(event.getCurrentItem().getItemMeta().getDisplayName()).getName(), Double.parseDouble(lore.get(0)));
					}
					else
					{
						error = checkValidMoneyBounty(player.getUniqueId().toString(), Bukkit.getOfflinePlayer(event.getCurrentItem().getItemMeta().getDisplayName()).getUniqueId().toString(), Double.parseDouble(lore.get(0)));
						if(error != null)
						{
							sendErrorMessage(player, error);
							return;
						}
						addMoneyBounty(player.getUniqueId().toString(), Bukkit.getOfflinePlayer(event.getCurrentItem().getItemMeta().getDisplayName()).getUniqueId().toString(), Double.parseDouble(lore.get(0)));
					}
				}
			}
		}
	}
	
	//Check for integer
	private static boolean isInteger(String s)
	{
		// Accepts exactly what Integer.parseInt accepts, so "12" passes while "12.0" and values
		// beyond the int range fail.
		try
		{
			Integer.parseInt(s);
		}
		catch(NumberFormatException e)
		{
			return false;
		}
		return true;
	}
	
	//Check for double
	private static boolean isDouble(String s)
	{
		// Accepts what Double.parseDouble accepts except NaN and the infinities, which parseDouble
		// would read from strings such as "NaN" or "Infinity".
		try
		{
			double d = Double.parseDouble(s);
			if(Double.isNaN(d) || Double.isInfinite(d))
			{
				return false;
			}
		}
		catch(NumberFormatException e)
		{
			return false;
		}
		return true;
	}
	
	//Parse the error into a readable message and send the message to the user
	public void sendErrorMessage(CommandSender sender, Error error)
	{
		// Maps each Error to its language message; an error without a case, such as UNKNOWN,
		// leaves the message empty and nothing is sent.
		String spigotMessage = "";
		
		switch(error)
		{
			case NO_PERMISSION:
				spigotMessage = this.noPermission;
				break;
			case NO_BOUNTIES:
				spigotMessage = this.noBounties;
				break;
			case INVALID_PLAYER:
				spigotMessage = this.invalidPlayer;
				break;
			case INVALID_AMOUNT:
				spigotMessage = this.invalidAmount;
				break;
			case BOUNTY_ON_SELF:
				spigotMessage = this.bountyOnSelf;
				break;
			case MIN_BOUNTY:
				spigotMessage = this.minBounty;
				// Item amounts show as whole numbers, so a minimum of 2.5 prints as 2; money shows
				// the double as it is, 2.5.
				if(bountyType.equalsIgnoreCase("item"))
				{
					spigotMessage = spigotMessage.replace("{amount}", ((int)minimumBounty) + "").replace("{currency}", this.currency);
				}
				else
				{
					spigotMessage = spigotMessage.replace("{amount}", minimumBounty + "").replace("{currency}", this.currency);
				}
				break;
			case MAX_BOUNTY:
				spigotMessage = this.maxBounty;
				if(bountyType.equalsIgnoreCase("item"))
				{
					spigotMessage = spigotMessage.replace("{amount}", ((int)maximumBounty) + "").replace("{currency}", this.currency);
				}
				else
				{
					spigotMessage = spigotMessage.replace("{amount}", maximumBounty + "").replace("{currency}", this.currency);
				}
				break;
			case NOT_ENOUGH_FUNDS:
				spigotMessage = this.notEnoughMoney;
				break;
			case IMMUNITY:
				spigotMessage = this.immunity;
				break;
			default:
				break;
		}

		// Check for blank messages
		if(spigotMessage.isEmpty() || spigotMessage.equals("") || spigotMessage.equalsIgnoreCase("nothing"))
		{
			// Lets a message be silenced by leaving it empty or writing "nothing", in any case, in
			// the language file.
			return;
		}

		sender.sendMessage(ChatColor.DARK_RED + spigotMessage);
	}
	
	//Checks if the name or amount passed to the program is valid
	public Error checkValidMoneyBounty(String placerId, String playerId, double amount)
	{
		// Returns null when a money placement in UUID mode may go ahead, otherwise the first
		// failing Error, in this order: self-target, non-finite amount, minimum, maximum, unknown
		// target, immune target, funds. The console skips the funds check. Both ids must be UUID
		// strings, except the literal placer "console", since UUID.fromString rejects anything
		// else.
		if(placerId.equalsIgnoreCase(playerId))
		{
			return Error.BOUNTY_ON_SELF;
		}
		
		if(Double.isNaN(amount) || Double.isInfinite(amount))
		{
			return Error.INVALID_AMOUNT;
		}
		
		if(amount < minimumBounty)
		{
			return Error.MIN_BOUNTY;
		}
		
		if(amount > maximumBounty)
		{
			return Error.MAX_BOUNTY;
		}
		
		UUID pid = UUID.fromString(playerId);
		UUID lid = null;

		if(!placerId.equalsIgnoreCase("console"))
		{
			lid = UUID.fromString(placerId);
		}
		
		OfflinePlayer offPlayerID = Bukkit.getOfflinePlayer(pid);
		
		if(offPlayerID.hasPlayedBefore())
		{
			// Immunity is only detected while the target is online, because the permission is
			// checked on the live Player.
			if(offPlayerID.getPlayer() != null && offPlayerID.getPlayer().hasPermission("pandorrabounty.immune"))
			{
				return Error.IMMUNITY;
			}
			
			if(placerId.equalsIgnoreCase("console"))
			{
				return null;
			}
			
			if(Bukkit.getPlayer(lid) != null)
			{
				Player targetLPlayerID = Bukkit.getPlayer(lid);

				// The placer must cover bounty plus fee: 100 with a 10 percent fee needs a balance
				// of at least 110.
				if(economy.getBalance(targetLPlayerID) < amount * (1 + (bountyFee / 100)))
				{
					return Error.NOT_ENOUGH_FUNDS;
				}
				return null;
			}
			// A player placer who is not online cannot be checked for funds, so the answer is
			// UNKNOWN, which sendErrorMessage turns into no message.
			return Error.UNKNOWN;
		}
		else
		{
			return Error.INVALID_PLAYER;
		}
		
	}

	// Checks if the name or amount passed to the program is valid for offline mode
	public Error checkValidOfflineMoneyBounty(String placer, String player, double amount)
	{
		// Same checks in the same order as checkValidMoneyBounty, with placer and target given by
		// name and looked up by name. The self check ignores case, so "abc" and "ABC" count as the
		// same player.
		if(placer.equalsIgnoreCase(player))
		{
			return Error.BOUNTY_ON_SELF;
		}

		if(Double.isNaN(amount) || Double.isInfinite(amount))
		{
			return Error.INVALID_AMOUNT;
		}

		if(amount < minimumBounty)
		{
			return Error.MIN_BOUNTY;
		}

		if(amount > maximumBounty)
		{
			return Error.MAX_BOUNTY;
		}

		OfflinePlayer offPlayer = Bukkit.getOfflinePlayer(player);

		if(offPlayer.hasPlayedBefore())
		{
			if(offPlayer.getPlayer() != null && offPlayer.getPlayer().hasPermission("pandorrabounty.immune"))
			{
				return Error.IMMUNITY;
			}

			if(placer.equalsIgnoreCase("console"))
			{
				return null;
			}

			if(Bukkit.getPlayer(placer) != null)
			{
				Player targetLPlayer = Bukkit.getPlayer(placer);

				if(economy.getBalance(targetLPlayer) < amount * (1 + (bountyFee / 100)))
				{
					return Error.NOT_ENOUGH_FUNDS;
				}
				return null;
			}
			return Error.UNKNOWN;
		}
		else
		{
			return Error.INVALID_PLAYER;
		}
	}

	/**
	 * Item-mode version of checkValidMoneyBounty for UUID ids, without the non-finite check. Funds
	 * count as met only when one single stack of bountyItem holds the amount plus fee rounded up;
	 * several smaller stacks do not add up.
	 */
	public Error checkValidItemBounty(String placerId, String playerId, double amount)
	{
		if(placerId.equalsIgnoreCase(playerId))
		{
			return Error.BOUNTY_ON_SELF;
		}
		
		if(amount < minimumBounty)
		{
			return Error.MIN_BOUNTY;
		}
		
		if(amount > maximumBounty)
		{
			return Error.MAX_BOUNTY;
		}
		
		UUID pid = UUID.fromString(playerId);
		UUID lid = null;
		
		if(!placerId.equalsIgnoreCase("console"))
		{
			lid = UUID.fromString(placerId);
		}
		
		OfflinePlayer offPlayerID = Bukkit.getOfflinePlayer(pid);
		
		if(offPlayerID.hasPlayedBefore())
		{
			if(offPlayerID.getPlayer() != null && offPlayerID.getPlayer().hasPermission("pandorrabounty.immune"))
			{
				return Error.IMMUNITY;
			}
			
			if(placerId.equalsIgnoreCase("console"))
			{
				return null;
			}
			
			if(Bukkit.getPlayer(lid) != null)
			{

				for(ItemStack is : Bukkit.getPlayer(lid).getInventory().getContents())
				{
					if(is == null)
					{
						continue;
					}
					if(is.getType() == bountyItem)
					{
						// Example: amount 10 with a 5 percent fee needs ceil(10.5) = 11 items in
						// one stack.
						if(is.getAmount() < Math.ceil(amount * (1 + (bountyFee / 100))))
						{
							continue;
						}
						else
						{
							return null;
						}
					}
				}
				return Error.NOT_ENOUGH_FUNDS;
			}
			return Error.UNKNOWN;
		}
		else
		{
			return Error.INVALID_PLAYER;
		}
	}

	// Checks if the name or amount passed to the program is valid for offline mode
	public Error checkValidOfflineItemBounty(String placer, String player, double amount)
	{
		// Name-based version of checkValidItemBounty, with the same single-stack rule for funds.
		if(placer.equalsIgnoreCase(player))
		{
			return Error.BOUNTY_ON_SELF;
		}

		if(amount < this.minimumBounty)
		{
			return Error.MIN_BOUNTY;
		}

		if(amount > this.maximumBounty)
		{
			return Error.MAX_BOUNTY;
		}

		OfflinePlayer offPlayer = Bukkit.getOfflinePlayer(player);

		if(offPlayer.hasPlayedBefore())
		{
			if(offPlayer.getPlayer() != null && offPlayer.getPlayer().hasPermission("pandorrabounty.immune"))
			{
				return Error.IMMUNITY;
			}

			if(placer.equalsIgnoreCase("console"))
			{
				return null;
			}

			if(Bukkit.getPlayer(placer) != null)
			{

				for(ItemStack is : Bukkit.getPlayer(placer).getInventory().getContents())
				{
					if(is == null)
					{
						continue;
					}
					if(is.getType() == this.bountyItem)
					{
						if(is.getAmount() < Math.ceil(amount * (1 + (this.bountyFee / 100))))
						{
							continue;
						}
						else
						{
							return null;
						}
					}
				}
				return Error.NOT_ENOUGH_FUNDS;
			}
			return Error.UNKNOWN;
		}
		else
		{
			return Error.INVALID_PLAYER;
		}
	}
	
	//Creates a money bounty
	public void addMoneyBounty(String placerId, String playerId, double amount)
	{
		// Charges the placer, merges the amount into any existing bounty on the target, then
		// broadcasts and messages both sides. It does no validation of its own, so callers run
		// checkValidMoneyBounty first, and a non-console placer must be online here.
		UUID pid = UUID.fromString(playerId);
		UUID lid = null;

		if(!placerId.equalsIgnoreCase("console"))
		{
			lid = UUID.fromString(placerId);
		}
		
		if(!placerId.equalsIgnoreCase("console"))
		{
			Player targetLPlayer = Bukkit.getPlayer(lid);

			double fee = bountyFee;

			// Fee-exempt placers pay only the bounty. Example: 100 at a 10 percent fee withdraws
			// 110 and deposits 10 into feeAccount; when exempt, 100 is withdrawn and 0 deposited.
			if(targetLPlayer.hasPermission("pandorrabounty.feeexempt"))
			{
				fee = 0;
			}
			
			economy.withdrawPlayer(targetLPlayer, amount * (1 + (fee / 100)));

			if(!feeAccount.equalsIgnoreCase("none"))
			{
				economy.depositPlayer(feeAccount, amount * (fee / 100));
			}
		}
		
		// The new Bounty keeps the combined amount and the latest placer, replacing the old entry
		// under the same key.
		if(bounties.containsKey(playerId))
		{
			amount = amount + bounties.get(playerId).getAmount();
		}
		
		Bounty bounty = new Bounty(placerId, playerId, amount);
		bounties.put(playerId, bounty);
		
		if(broadcastPlace)
		{
			// Runs after the map is updated, so the broadcast shows the combined total.
			announcePlace(Bukkit.getOfflinePlayer(pid));
		}
		
		// directPlace goes to the target and directReturn to the placer, or to the console when
		// the server placed it; both show the combined total.
		String spigotMessage = ChatColor.GREEN + directPlace;
		String lspigotMessage = ChatColor.GREEN + directReturn;
		
		if(lid == null)
		{
			if(Bukkit.getPlayer(pid) != null)
			{
				Bukkit.getPlayer(pid).sendMessage(spigotMessage.replace("{amount}", amount + "").replace("{currency}", this.currency).replace("{player}", "Server"));
			}
		}
		else
		{
			if(Bukkit.getPlayer(pid) != null)
			{
				Bukkit.getPlayer(pid).sendMessage(spigotMessage.replace("{amount}", amount + "").replace("{currency}", this.currency).replace("{player}", Bukkit.getPlayer(lid).getDisplayName()));
			}
		}
		// For console placements the confirmation reaches the console only while the target is
		// online.
		if(lid == null)
		{
			if(Bukkit.getPlayer(pid) != null)
			{
				Bukkit.getConsoleSender().sendMessage(lspigotMessage.replace("{amount}", amount + "").replace("{currency}", this.currency).replace("{player}", Bukkit.getPlayer(pid).getDisplayName()));
			}
		}
		else
		{
			if(Bukkit.getPlayer(lid) != null)
			{
				Bukkit.getPlayer(lid).sendMessage(lspigotMessage.replace("{amount}",amount + "").replace("{currency}", this.currency).replace("{player}", (Bukkit.getPlayer(pid) != null ? Bukkit.getPlayer(pid).getDisplayName() : Bukkit.getOfflinePlayer(pid).getName())));	
			}
		}
		
		// Updates the target's bar color for the new total when tiers are on.
		recolorBar(playerId);
	}

	// Add an offline money bounty
	public void addOfflineMoneyBounty(String placer, String player, double amount)
	{
		// Charges the placer
		if(!placer.equalsIgnoreCase("console"))
		{
			// Name-based twin of addMoneyBounty with the same fee, merge, broadcast and message
			// steps, keyed by player name.
			Player targetLPlayer = Bukkit.getPlayer(placer);

			double fee = bountyFee;

			if(targetLPlayer.hasPermission("pandorrabounty.feeexempt"))
			{
				fee = 0;
			}

			economy.withdrawPlayer(targetLPlayer, amount * (1 + (fee / 100)));

			if(!feeAccount.equalsIgnoreCase("none"))
			{
				economy.depositPlayer(feeAccount, amount * (fee / 100));
			}
		}

		// Adds to an existing bounty
		if(bounties.containsKey(player))
		{
			amount = amount + bounties.get(player).getAmount();
		}

		Bounty bounty = new Bounty(placer, player, amount);
		bounties.put(player, bounty);

		if(broadcastPlace)
		{
			announcePlace(Bukkit.getOfflinePlayer(player));
		}

		String spigotMessage = ChatColor.GREEN + directPlace;
		String lspigotMessage = ChatColor.GREEN + directReturn;

		if(placer.equalsIgnoreCase("console") && Bukkit.getPlayer(player) != null)
		{
			Bukkit.getPlayer(player).sendMessage(spigotMessage.replace("{amount}", amount + "").replace("{currency}", this.currency).replace("{player}", "Server"));
		}
		else
		{
			if(Bukkit.getPlayer(player) != null)
			{
				Bukkit.getPlayer(player).sendMessage(spigotMessage.replace("{amount}", amount + "").replace("{currency}", this.currency).replace("{player}", Bukkit.getPlayer(placer).getDisplayName()));
			}
		}
		if(placer.equalsIgnoreCase("console"))
		{
			// The console reply names the target by display name when online, else by the stored
			// name.
			Bukkit.getConsoleSender().sendMessage(lspigotMessage.replace("{amount}", amount + "").replace("{currency}", this.currency).replace("{player}", (Bukkit.getPlayer(player) != null ? Bukkit.getPlayer(player).getDisplayName() : player)));
		}
		else
		{
			if(Bukkit.getPlayer(placer) != null)
			{
				Bukkit.getPlayer(placer).sendMessage(lspigotMessage.replace("{amount}", amount + "").replace("{currency}", this.currency).replace("{player}", (Bukkit.getPlayer(player) != null ? Bukkit.getPlayer(player).getDisplayName() : player)));
			}
		}

		// Fix Tier Bars
		recolorBar(player);
	}


	//Auto money Bounty system
	public void autoMoneyBounty()
	{
		// Schedules a repeating main-thread task whose delay and period are 1200 ticks, one minute
		// at 20 ticks a second, per unit of autoTimer, so autoTimer 5 fires every 6000 ticks. Each
		// run with players online picks one at random and places a console bounty with no check
		// method, so immunity, minimum and maximum do not apply.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable()
		{
			@Override
			public void run()
			{
				if(Bukkit.getOnlinePlayers().isEmpty())
				{
					return;
				}
				
				//Determines player
				int index = (int)Math.floor(Math.random() * Bukkit.getOnlinePlayers().size());
				// index runs from 0 to size-1 because Math.random stays below 1.
				Player player =  (Player) (Bukkit.getOnlinePlayers().toArray()[index]);
				
				//Gets player id for bounty and records in program & file
				String online;
				if(offline)
				{
					online = player.getName();
				}
				else
				{
					online = player.getUniqueId().toString();
				}
				
				// Uniform amount from autoMin up to just under autoMax; with 10 and 50, anything
				// in [10, 50).
				double amount = (Math.random() * (autoMax - autoMin)) + autoMin;
				
				//Bounty Placement
				if(offline)
				{
					addOfflineMoneyBounty("console", online, amount);
				}
				else
				{
					addMoneyBounty("console", online, amount);
				}
				
				recolorBar(online);
			}
		}, 1200 * autoTimer, 1200 * autoTimer);
		
	}
	
	//Auto Item Bounty system
	public void autoItemBounty()
	{
		Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable()
		{
			@Override
			public void run()
			{
				if(Bukkit.getOnlinePlayers().isEmpty())
				{
					return;
				}
				
				//Determines player
				int index = (int)Math.floor(Math.random() * Bukkit.getOnlinePlayers().size());
				Player player =  (Player) (Bukkit.getOnlinePlayers().toArray()[index]);
				
				//Gets player id for bounty and records in program & file
				String online;
				if(offline)
				{
					online = player.getName();
				}
				else
				{
					online = player.getUniqueId().toString();
				}
				
				// Rounded to a whole item count; with 10 and 50, any value from 10 to 50 inclusive
				// can result.
				int amount = (int) Math.round((Math.random() * (autoMax - autoMin)) + autoMin);
				
				//Bounty Placement
				if(offline)
				{
					addOfflineItemBounty("console", online, amount);
				}
				else
				{
					addItemBounty("console", online, amount);
				}
				
				recolorBar(online);
			}
		}, 1200 * autoTimer, 1200 * autoTimer);
	}
	
	//Creates a item bounty
	public void addItemBounty(String placerId, String playerId, int amount)
	{
		// Item-mode twin of addMoneyBounty for UUID ids. The charge comes from the first stack of
		// bountyItem holding at least bounty plus fee rounded up: a larger stack shrinks, an exact
		// stack is removed and smaller stacks are skipped. When no stack qualifies nothing is
		// taken, so checkValidItemBounty must run first.
		UUID pid = UUID.fromString(playerId);
		UUID lid = null;
		
		if(!placerId.equalsIgnoreCase("console"))
		{
			
			lid = UUID.fromString(placerId);
			Player targetLPlayer = Bukkit.getPlayer(lid);

			for(ItemStack is : targetLPlayer.getInventory().getContents())
			{
				if(is == null)
				{
					continue;
				}
				if(is.getType() == bountyItem)
				{
					double fee = bountyFee;

					if(targetLPlayer.hasPermission("pandorrabounty.feeexempt"))
					{
						fee = 0;
					}
					
					// Example: 10 items at a 5 percent fee takes ceil(10.5) = 11; a stack of 20
					// drops to 9, and a stack of exactly 11 is removed.
					if(is.getAmount() > Math.ceil(amount * (1 + (fee / 100))))
					{
						is.setAmount((int)(is.getAmount() - Math.ceil(amount * (1 + (fee / 100)))));
						break;
					}
					else
					{
						if(is.getAmount() == Math.ceil(amount * (1 + (fee / 100))))
						{
							targetLPlayer.getInventory().removeItem(is);
							break;
						}
					}
				}
			}
		}
		
		if(bounties.containsKey(playerId))
		{
			// The stored amount is cast to int before adding, so a fractional saved amount loses
			// its fraction.
			amount = amount + (int)bounties.get(playerId).getAmount();
		}
		
		Bounty bounty = new Bounty(placerId, playerId, amount);
		bounties.put(playerId, bounty);
		
		if(broadcastPlace)
		{
			announcePlace(Bukkit.getOfflinePlayer(pid));
		}
		
		String spigotMessage = ChatColor.GREEN + directPlace;
		String lspigotMessage = ChatColor.GREEN + directReturn;
		
		if(lid == null)
		{
			if(Bukkit.getPlayer(pid) != null)
			{
				Bukkit.getPlayer(pid).sendMessage(spigotMessage.replace("{amount}", amount + "").replace("{currency}", this.currency).replace("{player}", "Server"));
			}
		}
		else
		{
			if(Bukkit.getPlayer(pid) != null)
			{
				Bukkit.getPlayer(pid).sendMessage(spigotMessage.replace("{amount}", amount + "").replace("{currency}", this.currency).replace("{player}", Bukkit.getPlayer(lid).getDisplayName()));
			}
		}
		if(lid == null)
		{
			// The console gets this reply even while the target is offline, naming the target by
			// its stored name.
			Bukkit.getConsoleSender().sendMessage(lspigotMessage.replace("{amount}", amount + "").replace("{currency}", this.currency).replace("{player}", (Bukkit.getPlayer(pid) != null ? Bukkit.getPlayer(pid).getDisplayName() : Bukkit.getOfflinePlayer(pid).getName())));
		}
		else
		{
			if(Bukkit.getPlayer(lid) != null)
			{
				Bukkit.getPlayer(lid).sendMessage(lspigotMessage.replace("{amount}", amount + "").replace("{currency}", this.currency).replace("{player}", (Bukkit.getPlayer(pid) != null ? Bukkit.getPlayer(pid).getDisplayName() : Bukkit.getOfflinePlayer(pid).getName())));
			}
		}
		
		recolorBar(playerId);
	}

	// Add an offline item bounty
	public void addOfflineItemBounty(String placer, String player, int amount)
	{
		// Name-based twin of addItemBounty with the same single-stack charge and merge rules.
		if(!placer.equalsIgnoreCase("console"))
		{
			Player targetLPlayer = Bukkit.getPlayer(placer);

			for(ItemStack is : targetLPlayer.getInventory().getContents())
			{
				if(is == null)
				{
					continue;
				}

				if(is.getType() == this.bountyItem)
				{
					double fee = bountyFee;

					if(targetLPlayer.hasPermission("pandorrabounty.feeexempt"))
					{
						fee = 0;
					}

					if(is.getAmount() > Math.ceil(amount * (1 + (fee / 100))))
					{
						is.setAmount((int)(is.getAmount() - Math.ceil(amount * (1 + (fee / 100)))));
						break;
					}
					else
					{
						if(is.getAmount() == Math.ceil(amount * (1 + (fee / 100))))
						{
							targetLPlayer.getInventory().removeItem(is);
							break;
						}
					}
				}
			}
		}

		if(bounties.containsKey(player))
		{
			amount = amount + (int) bounties.get(player).getAmount();
		}

		Bounty bounty = new Bounty(placer, player, amount);
		bounties.put(player, bounty);

		if(broadcastPlace)
		{
			announcePlace(Bukkit.getOfflinePlayer(player));
		}

		String spigotMessage = ChatColor.GREEN + directPlace;
		String lspigotMessage = ChatColor.GREEN + directReturn;

		if(placer.equalsIgnoreCase("console") && Bukkit.getPlayer(player) != null)
		{
			Bukkit.getPlayer(player).sendMessage(spigotMessage.replace("{amount}", amount + "").replace("{currency}", this.currency).replace("{player}", "Server"));
		}
		else
		{
			if(Bukkit.getPlayer(player) != null)
			{
				Bukkit.getPlayer(player).sendMessage(spigotMessage.replace("{amount}", amount + "").replace("{currency}", this.currency).replace("{player}", Bukkit.getPlayer(placer).getDisplayName()));
			}
		}
		if(placer.equalsIgnoreCase("console"))
		{
			Bukkit.getConsoleSender().sendMessage(lspigotMessage.replace("{amount}", amount + "").replace("{currency}", this.currency).replace("{player}", (Bukkit.getPlayer(player) != null ? Bukkit.getPlayer(player).getDisplayName() : player)));
		}
		else
		{
			if(Bukkit.getPlayer(placer) != null)
			{
				Bukkit.getPlayer(placer).sendMessage(lspigotMessage.replace("{amount}", amount + "").replace("{currency}", this.currency).replace("{player}", (Bukkit.getPlayer(player) != null ? Bukkit.getPlayer(player).getDisplayName() : player)));
			}
		}

		// Fix Tier Bars
		recolorBar(player);
	}

	//Listen for death events
	@EventHandler
	public void bountyKill(PlayerDeathEvent event)
	{
		// Pays out when a player with a bounty dies to a killer: the reward is paid, a head may
		// drop, the collection is broadcast and the bounty leaves the map. A killer with the
		// cantcollect permission gets nothing and the bounty stays.
		Player player = event.getEntity();
		
		if(player.getKiller() != null)
		{
			final String online;
			if(offline)
			{
				online = player.getName();
			}
			else
			{
				online = player.getUniqueId().toString();
			}
			
			if(bounties.containsKey(online))
			{
				Player killer = player.getKiller();
				
				//Can the killer collect the bounty?
				if(killer.hasPermission("pandorrabounty.cantcollect"))
				{
					return;
				}
				
				//Measure against purposeful death
				if(killer.getName().equals(player.getName()))
				{
					// A self-kill leaves the bounty in place.
					return;
				}
				
				double bbounty = bounties.get(online).getAmount();
				
				if(bountyType.equalsIgnoreCase("item"))
				{
					// Gives one item per whole unit with one addItem call each; a bounty of 3.0
					// gives 3 items.
					for(int i = 1; i <= bbounty; i++)
					{
						killer.getInventory().addItem(new ItemStack(bountyItem));
					}
				}
				else
				{
					//Amount to steal
					double amount = bbounty * killedSteal / 100;
					
					//Steal money
					economy.withdrawPlayer(player, amount);
					
					//Give money & bounty
					double bBonus = 0;
					
					// Example: bounty 200, killedSteal 25 and bonus power 50 withdraw 50 from the
					// victim, add a bonus of 100, and deposit 200 + 50 + 100 = 350 to the killer.
					// The bounty part itself was already taken from the placers when they placed
					// it.
					if(globalBonus)
					{
						bBonus = bbounty * (getGlobalBonusPower() / 100);
					}
					
					economy.depositPlayer(killer, bbounty + amount + bBonus);
				}
				
				//Head drop
				
				if(Math.floor(Math.random() * 100) < headDropChance)
				{
					// floor(random*100) gives 0 to 99, so headDropChance 25 drops on 25 of the 100
					// values, a 25 percent chance; 0 never drops and 100 always does.
					ItemStack playerHead = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
					SkullMeta playerMeta = (SkullMeta) playerHead.getItemMeta();
					playerMeta.setDisplayName(player.getName());
					playerMeta.setOwner(player.getName());
					playerHead.setItemMeta(playerMeta);
					Location ploc = player.getLocation();
					ploc.getWorld().dropItemNaturally(ploc, playerHead);
				}
				
				String spigotMessage = ChatColor.GREEN + collectedBounty;
				
				// If the message is blank or is set to "nothing" then skip
				if(!spigotMessage.isEmpty() && !spigotMessage.equals("") && !spigotMessage.equalsIgnoreCase("nothing"))
				{
					Bukkit.broadcastMessage(spigotMessage.replace("{amount}", bbounty + "").replace("{currency}", this.currency).replace("{player}", player.getName()).replace("{killer}", killer.getName()));	
				}
				// Removal only changes memory; the file follows at the next save.
				removeBounty(player);
			}
		}
	}
	
	//Collected bounty or there's an error
	public void removeBounty(OfflinePlayer player)
	{
		// Builds the key from the player under the current id scheme and drops the entry if
		// present; bars and the bounty file are left as they are.
		String pid;
		
		if(offline)
		{
			pid = player.getName();
		}
		else
		{
			pid = player.getUniqueId().toString();
		}
		
		if(bounties.containsKey(pid))
		{
			bounties.remove(pid);
		}
	}
	
	// Announces a player's bounty when they log in
	// Players with level 2 invisibility are not announced
	@EventHandler
	public void announceLogin(PlayerJoinEvent event)
	{
		// Looks the joiner up under the active id scheme and, when broadcastLogin is on and a
		// bounty exists, broadcasts joinAnnounce with its amount.
		Player player = event.getPlayer();

		String id;

		if(offline)
		{
			id = player.getName();
		}
		else
		{
			id = player.getUniqueId().toString();
		}
		
		if(broadcastLogin)
		{
			if(bounties.containsKey(id))
			{
				for(PotionEffect effect : player.getActivePotionEffects())
				{
					if(effect.getType().getName().equals("INVISIBILITY"))
					{
						if(effect.getAmplifier() == 1)
						{
							return;
							
						}
					}
				}


				double amount = bounties.get(id).getAmount();
				String spigotMessage = ChatColor.GREEN + joinAnnounce;
				Bukkit.broadcastMessage(spigotMessage.replace("{amount}", amount + "").replace("{currency}", this.currency).replace("{player}", player.getName()));
			}
		}
	}
	
	//Bounty placed on player
	public void announcePlace(OfflinePlayer player)
	{
		// Broadcasts bountyPlaced with the target's current total; skipped when no bounty is
		// stored or the target is online with invisibility at amplifier 1, which is level II.
		String online;	
		if(offline)
		{
			online = player.getName();
		}
		else
		{
			online = player.getUniqueId().toString();
		}
		
		if(bounties.get(online) == null)
		{
			return;
		}
		
		if(player.getPlayer() != null)
		{
			for(PotionEffect effect : player.getPlayer().getActivePotionEffects())
			{
				if(effect.getType().getName().equals("INVISIBILITY"))
				{
					if(effect.getAmplifier() == 1)
					{
						return;
						
					}
				}
			}
		}
		
		double amount = bounties.get(online).getAmount();
		String spigotMessage = ChatColor.GREEN + bountyPlaced;
		Bukkit.broadcastMessage(spigotMessage.replace("{amount}", amount + "").replace("{currency}", this.currency).replace("{player}", player.getName()));
	}
	
	//Bounty Bar
	
	//Checks if player should get bounty bar
	@EventHandler
	public void setupBountyBar(PlayerJoinEvent event)
	{
		// Every joining player gets a bar, with no viewers until someone attacks or selects them.
		if(useBountyBar)
		{
			createBountyBar(event.getPlayer());
		}
	}
	
	//Removes bar when user leaves
	@EventHandler
	public void setdownBountyBar(PlayerQuitEvent event)
	{
		// Removes all viewers before dropping the map entry, so the bar does not stay on viewers'
		// screens with nothing updating it.
		if(useBountyBar)
		{
			if(!bountyBars.containsKey(event.getPlayer().getName()))
			{
				return;
			}
			
			bountyBars.get(event.getPlayer().getName()).removeAll();
			bountyBars.remove(event.getPlayer().getName());
		}
	}
	
	//Creating a new bounty bar for a player
	public BossBar createBountyBar(Player player)
	{
		// Creates a solid bar titled with the display name, at health divided by max health, so 10
		// of 20 gives 0.5, and stores it under the player's name, replacing any bar already there.
		BossBar bar = Bukkit.createBossBar(player.getDisplayName(), barColor, BarStyle.SOLID);
		bar.setProgress(player.getHealth() / player.getMaxHealth());
		bar.setVisible(true);
		bountyBars.put(player.getName(), bar);
		
		return bar;
	}

	//Change bounty bar to reflect player injury
	@EventHandler
	public void playerInjury(EntityDamageEvent event)
	{
		// The event fires before the damage lands, so the bar shows health minus the event's
		// damage, clamped at 0 because setProgress only accepts 0 to 1. Example: 20 of 20 health
		// taking 5 shows 0.75. It runs for every player, with or without a bounty.
		if(useBountyBar)
		{
			if(event.getEntity() instanceof Player)
			{	
				Player entity = (Player)event.getEntity();
				double newhealth = entity.getHealth() - event.getDamage();
				
				if(newhealth < 0)
				{
					newhealth = 0;
				}
				
				if(!bountyBars.containsKey(entity.getName()))
				{
					createBountyBar(entity);
				}
				
				bountyBars.get(entity.getName()).setProgress(newhealth / entity.getMaxHealth());
				
			}
		}
	}
	
	//Adds player to bar if attacker
	@EventHandler(priority= EventPriority.LOW)
	public void playerAttacked(EntityDamageByEntityEvent event)
	{
		// Adds the attacking player, or the player who shot a projectile, as a viewer of the
		// victim's bar, but only when the victim has a bounty; a bar is created first if the
		// victim has none.
		if(useBountyBar)
		{
			if(event.getEntity() instanceof Player)
			{
				
				if(event.getDamager() instanceof Player)
				{
					Player entity = (Player)event.getEntity();
					if(bounties.containsKey(offline ? entity.getName() : entity.getUniqueId().toString()))
					{

						if(!bountyBars.containsKey(entity.getName()))
						{
							createBountyBar(entity);
						}
						
						bountyBars.get(entity.getName()).addPlayer((Player)event.getDamager());
					}
				}
				else if(event.getDamager() instanceof Projectile)
				{
					if(((Projectile)event.getDamager()).getShooter() instanceof Player)
					{	
						Player entity = (Player)event.getEntity();
						if(bounties.containsKey(offline ? entity.getName() : entity.getUniqueId().toString()))
						{
							if(!bountyBars.containsKey(entity.getName()))
							{
								createBountyBar(entity);
							}
							
							bountyBars.get(entity.getName()).addPlayer((Player)((Projectile)event.getDamager()).getShooter());
						}
					}
				}
				
			}
		}
	}
	
	//Increase bar
	@EventHandler
	public void playerHeal(EntityRegainHealthEvent event)
	{
		// Mirror of playerInjury: health plus the regained amount, capped at max health so
		// progress stays at most 1.
		if(useBountyBar)
		{
			if(event.getEntity() instanceof Player)
			{	
				Player entity = (Player)event.getEntity();
				double newhealth = entity.getHealth() + event.getAmount();
				
				if(newhealth > entity.getMaxHealth())
				{
					newhealth = entity.getMaxHealth();
				}
				
				if(!bountyBars.containsKey(entity.getName()))
				{
					createBountyBar(entity);
				}
				
				bountyBars.get(entity.getName()).setProgress(newhealth / entity.getMaxHealth());
			}
		}
	}
	
	//Player death
	@EventHandler
	public void playerDeath(PlayerDeathEvent event)
	{
		// A death by a player hides the bar from all viewers; any other death resets it to full. A
		// bar is created first if missing so the get below finds one.
		if(useBountyBar)
		{
			Player entity = event.getEntity();
			if(entity.getKiller() != null)
			{
				if(!bountyBars.containsKey(entity.getName()))
				{
					createBountyBar(entity);
				}
				
				bountyBars.get(entity.getName()).removeAll();
			}
			else
			{
				if(!bountyBars.containsKey(entity.getName()))
				{
					createBountyBar(entity);
				}
				
				bountyBars.get(entity.getName()).setProgress(1);
			}
		}
	}
	
	//Changes bar color based upon bounty tier level
	public void recolorBar(String online)
	{
		// Sets the target's bar to the color of the highest tier threshold not above the bounty,
		// when tiers are on and the target is online. The id may be a name or a UUID string: the
		// name lookup comes first, then UUID parsing in UUID mode. Example: with tiers 100 and
		// 500, a bounty of 300 takes the 100 color, and below 100 the color stays as it was. The
		// bounty must exist in the map.
		if(!useTier)
		{
			return;
		}
		
		if(Bukkit.getPlayer(online) != null || (!offline && Bukkit.getPlayer(UUID.fromString(online)) != null))
		{
			Bounty bounty = bounties.get(online);
			
			List<Double> keys = new ArrayList<>(tiers.keySet());
			
			// keys is ascending, so walking from the end finds the highest matching threshold
			// first.
			for(int i = tiers.size() - 1; i > -1; i--)
			{
				if(bounty.getAmount() >= keys.get(i))
				{
					
					if(offline)
					{
						if(!bountyBars.containsKey(online))
						{
							createBountyBar(Bukkit.getPlayer(online));
						}
					}
					else
					{
						if(!bountyBars.containsKey(Bukkit.getPlayer(UUID.fromString(online)).getName()))
						{
							createBountyBar(Bukkit.getPlayer(UUID.fromString(online)));
						}
					}
					
					
					if(offline)
					{
						bountyBars.get(online).setColor(tiers.get(keys.get(i)));
					}
					else
					{
						bountyBars.get(Bukkit.getPlayer(UUID.fromString(online)).getName()).setColor(tiers.get(keys.get(i)));
					}
					
					break;
				}
			}
		}
	}
	
	//Getters and Setters
	
	//Returns list of bounties
	public HashMap<String, Bounty> getBounties()
	{
		// Returns the live map, so changes made through it change the plugin's state.
		return bounties;
	}
	
	/**
	 * Takes a player name and removes that online player from every bar's viewer list.
	 */
	public void clearBars(String pid)
	{
		for(BossBar bar : bountyBars.values())
		{
			bar.removePlayer(Bukkit.getPlayer(pid));
		}
	}
	
	//Checks if the server is in offline
	public boolean isOfflineMode()
	{
		return offline;
	}
	
	//Returns if there is an active bonus
	public boolean isGlobalBonus()
	{
		return globalBonus;
	}
	
	//Activating or deactivating a global bonus
	public void setGlobalBonus(boolean globalBonus)
	{
		this.globalBonus = globalBonus;
	}
	
	//Returns global bonus value
	public double getGlobalBonusPower()
	{
		return globalBonusPower;
	}
	
	//Sets global bonus power
	public void setGlobalBonusPower(double globalBonusPower)
	{
		this.globalBonusPower = globalBonusPower;
	}

	//Starts a global bonus that ends after the given minutes (converted to ticks)
	public void globalTimer(double power, int timer)
	{
		// Turns on the global bonus at power percent and schedules it off after timer minutes, 20
		// ticks times 60 per minute, so 10 minutes is 12000 ticks. The power value stays set after
		// the flag turns off. A second call while one runs starts another timer, and the earlier
		// one still clears the flag when it fires.
		setGlobalBonus(true);
		setGlobalBonusPower(power);
		
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
		{
			@Override
			public void run()
			{
				setGlobalBonus(false);
			}
			
		}, (timer * 20 * 60));
	}
	
	//Handles commands for sender and arguments found in args
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{	
		// Handles /bounty by argument count: none opens the main menu; one word selects list,
		// reload, gui or clearbars, else prints usage; two words remove a bounty or place one as
		// console or player; three words starting with global start a timed bonus. A placement
		// always runs the matching check method and calls the add method only when it returns
		// null.
		if (cmd.getName().equalsIgnoreCase("bounty"))
		{
			if(args.length == 0)
			{
				if(sender instanceof Player)
				{
					if(!sender.hasPermission("pandorrabounty.gui"))
					{
						sender.sendMessage(ChatColor.DARK_RED + noPermission);
						return false;
					}
					else
					{
						//Opens main GUI
						bountyGUI((Player)sender);
					}
				}
			}
			else if(args.length == 1)
			{
				//Bounty List
				if(args[0].equalsIgnoreCase("list"))
				{
					if(!sender.hasPermission("pandorrabounty.list"))
					{
						sender.sendMessage(ChatColor.DARK_RED + noPermission);
						return false;
					}
					else
					{
						// Prints one line per bounty, skipping offline targets when listOffline is
						// off.
						if(bounties.keySet().isEmpty() || bounties.keySet() == null)
						{
							sender.sendMessage(ChatColor.DARK_RED + noBounties);
							return false;
						}
						else
						{
							Set<String> list = bounties.keySet();
							for(String player : list)
							{
								Bounty bounty = bounties.get(player);
								OfflinePlayer t = bounty.getPlayer();
								
								if(!listOffline && t.getPlayer() == null)
								{
									continue;
								}
								double amount = bounty.getAmount();
								String spigotMessage = ChatColor.BLUE + PandorraBounty.this.list;
								sender.sendMessage(spigotMessage.replace("{amount}", amount + "").replace("{currency}", currency).replace("{player}", t.getName()));
							}
						}
						return false;
					}
				}
				//Plugin reload
				else if(args[0].equalsIgnoreCase("reload"))
				{
					if(!sender.hasPermission("pandorrabounty.admin.reload"))
					{
						sender.sendMessage(ChatColor.DARK_RED + noPermission);
						return false;
					}
					else
					{
						// The reload runs a tick later, so this confirmation goes out before the
						// configs are read again.
						reloadConfigs();
						sender.sendMessage(ChatColor.DARK_GREEN + reload);
					}
				}
				//Bounty GUI
				else if(args[0].equalsIgnoreCase("gui"))
				{
					if(sender instanceof Player)
					{
						if(!sender.hasPermission("pandorrabounty.gui"))
						{
							sender.sendMessage(ChatColor.DARK_RED + noPermission);
							return false;
						}
						else
						{
							//Opens main GUI
							bountyGUI((Player)sender);
						}
					}
				}
				//Clear all the bounty bars that a player is connected to
				else if(args[0].equalsIgnoreCase("clearbars"))
				{
					if(!(sender instanceof Player))
					{
						return false;
					}
					
					clearBars(((Player)sender).getName());
				}
				else
				{
					sender.sendMessage(ChatColor.AQUA + "/bounty <player name> <bounty amount>");
					sender.sendMessage(ChatColor.AQUA + "/bounty list");
					sender.sendMessage(ChatColor.AQUA + "/bounty remove <player>");
					sender.sendMessage(ChatColor.AQUA + "/bounty reload");
					sender.sendMessage(ChatColor.AQUA + "/bounty gui");
				}
			}
			else if(args.length == 2)
			{
				//Bounty removal
				if(args[0].equalsIgnoreCase("remove"))
				{
					
					if(!sender.hasPermission("pandorrabounty.admin.remove"))
					{
						sender.sendMessage(ChatColor.DARK_RED + noPermission);
						return false;
					}
					else
					{
						// The target must have joined before; its key is then built under the id
						// scheme and must exist in the map.
						if(!Bukkit.getOfflinePlayer(args[1]).hasPlayedBefore())
						{
							sender.sendMessage(ChatColor.DARK_RED + invalidPlayer);
							return false;
						}
						else
						{
							OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
							String id;
							
							id = offline ? target.getName() : target.getUniqueId().toString();
							
							if(!bounties.containsKey(id))
							{
								sender.sendMessage(ChatColor.DARK_RED + invalidPlayer);
								return false;
							}
							else
							{
								removeBounty(target);
							}
						}
					}
				}
				else
				{
					//Bounty Placement
					if(sender instanceof ConsoleCommandSender)
					{
						// The console may target anyone who has joined before, online or not, and
						// pays nothing.
						if(Bukkit.getOfflinePlayer(args[0]).hasPlayedBefore())
						{
							OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
							if(bountyType.equalsIgnoreCase("item"))
							{
								if(isInteger(args[1]))
								{
									Error error;
									
									int amount = Integer.parseInt(args[1]);
									
									if(offline)
									{
										error = checkValidOfflineItemBounty("console", target.getName(), amount);
										
										if(error != null)
										{
											sendErrorMessage(sender, error);
											return false;
										}
										
										addOfflineItemBounty("console", target.getName(), amount);
										return true;
									}
									else
									{
										error = checkValidItemBounty("console", target.getUniqueId().toString(), amount);
										
										if(error != null)
										{
											sendErrorMessage(sender, error);
											return false;
										}
										
										addItemBounty("console", target.getUniqueId().toString(), amount);
										return true;
									}
								}
								else
								{
									sender.sendMessage(ChatColor.DARK_RED + invalidAmount);
								}
							}
							else
							{
								if(isDouble(args[1]))
								{
									Error error;
									
									double amount = Double.parseDouble(args[1]);
									
									if(offline)
									{
										error = checkValidOfflineMoneyBounty("console", target.getName(), amount);
										
										if(error != null)
										{
											sendErrorMessage(sender, error);
											return false;
										}
										
										addOfflineMoneyBounty("console", target.getName(), amount);
										return true;
									}
									else
									{
										error = checkValidMoneyBounty("console", target.getUniqueId().toString(), amount);
										
										if(error != null)
										{
											sendErrorMessage(sender, error);
											return false;
										}
										
										addMoneyBounty("console", target.getUniqueId().toString(), amount);
										return true;
									}
								}
								else
								{
									sender.sendMessage(ChatColor.DARK_RED + invalidAmount);
								}
							}
						}
						else
						{
							sender.sendMessage(ChatColor.DARK_RED + invalidPlayer);
						}
					}
					else
					{
						if(!sender.hasPermission("pandorrabounty.add"))
						{
							sender.sendMessage(ChatColor.DARK_RED + noPermission);
							return false;
						}
						else
						{
							//Bounty is placed on an online player
							if(Bukkit.getPlayer(args[0]) != null)
							{
								// The target is resolved with getPlayer by name, so a partial name
								// can match an online player; the rest mirrors the console path
								// with the sender as placer.
								Player player = (Player)sender;
								Player target = Bukkit.getPlayer(args[0]);
								if(bountyType.equalsIgnoreCase("item"))
								{
									if(isInteger(args[1]))
									{
										Error error;
										int amount = Integer.parseInt(args[1]);
										
										if(offline)
										{
											error = checkValidOfflineItemBounty(player.getName(), target.getName(), amount);
											
											if(error != null)
											{
												sendErrorMessage(sender, error);
												return false;
											}
											
											addOfflineItemBounty(player.getName(), target.getName(), amount);
											return true;
										}
										else
										{
											error = checkValidItemBounty(player.getUniqueId().toString(), target.getUniqueId().toString(), amount);
											
											if(error != null)
											{
												sendErrorMessage(sender, error);
												return false;
											}
											
											addItemBounty(player.getUniqueId().toString(), target.getUniqueId().toString(), amount);
											return true;
										}
									}
									else
									{
										sender.sendMessage(ChatColor.DARK_RED + invalidAmount);
										return false;
									}
								}
								else
								{
									if(isDouble(args[1]))
									{
										Error error;
										double amount = Double.parseDouble(args[1]);
										
										if(offline)
										{
											error = checkValidOfflineMoneyBounty(player.getName(), target.getName(), amount);
											
											if(error != null)
											{
												sendErrorMessage(sender, error);
												return false;
											}
											
											addOfflineMoneyBounty(player.getName(), target.getName(), amount);
											return true;
										}
										else
										{
											error = checkValidMoneyBounty(player.getUniqueId().toString(), target.getUniqueId().toString(), amount);
											
											if(error != null)
											{
												sendErrorMessage(sender, error);
												return false;
											}
											
											addMoneyBounty(player.getUniqueId().toString(), target.getUniqueId().toString(), amount);
											return true;
										}
									}
									else
									{
										sender.sendMessage(ChatColor.DARK_RED + invalidAmount);
										return false;
									}
								}
							}
							else
							{
								//Bounty is placed on an offline player
								if(Bukkit.getOfflinePlayer(args[0]).hasPlayedBefore())
								{
									// Targets who are not online need the extra add.offline
									// permission.
									if(!sender.hasPermission("pandorrabounty.add.offline"))
									{
										sender.sendMessage(ChatColor.DARK_RED + noPermission);
										return false;
									}
									else
									{
										Player player = (Player)sender;
										// This local named offline hides the field, which is why
										// the id-scheme checks below use
										// PandorraBounty.this.offline.
										OfflinePlayer offline = Bukkit.getOfflinePlayer(args[0]);
										
										if(isDouble(args[1]))
										{
											if(bountyType.equalsIgnoreCase("item"))
											{
												if(isInteger(args[1]))
												{
													Error error;
													int amount = Integer.parseInt(args[1]);
													
													if(PandorraBounty.this.offline)
													{
														error = checkValidOfflineItemBounty(player.getName(), offline.getName(), amount);
														
														if(error != null)
														{
															sendErrorMessage(sender, error);
															return false;
														}
														
														addOfflineItemBounty(player.getName(), offline.getName(), amount);
														return true;
													}
													else
													{
														error = checkValidItemBounty(player.getUniqueId().toString(), offline.getUniqueId().toString(), amount);
														
														if(error != null)
														{
															sendErrorMessage(sender, error);
															return false;
														}
														
														addItemBounty(player.getUniqueId().toString(), offline.getUniqueId().toString(), amount);
														return true;
													}
												}
												else
												{
													sender.sendMessage(ChatColor.DARK_RED + invalidAmount);
													return false;
												}
											}
											else
											{
												if(isDouble(args[1]))
												{
													Error error;
													double amount = Double.parseDouble(args[1]);
													
													if(PandorraBounty.this.offline)
													{
														error = checkValidOfflineMoneyBounty(player.getName(), offline.getName(), amount);
														
														if(error != null)
														{
															sendErrorMessage(sender, error);
															return false;
														}
														
														addOfflineMoneyBounty(player.getName(), offline.getName(), amount);
														return true;
													}
													else
													{
														error = checkValidMoneyBounty(player.getUniqueId().toString(), offline.getUniqueId().toString(), amount);
														
														if(error != null)
														{
															sendErrorMessage(sender, error);
															return false;
														}
														
														addMoneyBounty(player.getUniqueId().toString(), offline.getUniqueId().toString(), amount);
														return true;
													}
												}
												else
												{
													sender.sendMessage(ChatColor.DARK_RED + invalidAmount);
													return false;
												}
											}
										}
										else
										{
											sender.sendMessage(ChatColor.DARK_RED + invalidPlayer);
											return false;
										} 
									}
								}
							}
						}
					}
				}
				
			}
			else if(args.length == 3)
			{
				if(args[0].equalsIgnoreCase("global"))
				{
					if(sender.hasPermission("pandorrabounty.admin.global"))
					{
						// args[1] is the bonus percent and args[2] the duration in minutes.
						globalTimer(Double.parseDouble(args[1]), Integer.parseInt(args[2]));
					}
				}
			}
			else
			{
				sender.sendMessage(ChatColor.AQUA + "/bounty <player name> <bounty amount>");
				sender.sendMessage(ChatColor.AQUA + "/bounty list");
				sender.sendMessage(ChatColor.AQUA + "/bounty remove <player>");
				sender.sendMessage(ChatColor.AQUA + "/bounty reload");
				sender.sendMessage(ChatColor.AQUA + "/bounty gui");
			}
		}
		// Bukkit treats a false return as a failed use and can show the command's usage text; only
		// successful placements return true.
		return false;
	}
}
