/*
 * Loads a level in numbered stages, then draws its entities, loading bar, cursor and HUD overlays.
 * The game calls loadNextStep repeatedly, drawing drawLoadingProgress between calls, until it
 * returns true. Sprites and actors are created in earlier stages and wired to each other, the map
 * and the HUD in stage 15, so the stage order matters. While the level runs, buildDrawQueue orders
 * entities by y, and drawEntities then paints and updates them in that order.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

public final class LevelLoader {
	public Map map;
	private AnimSprite[] playerSprites = new AnimSprite[1];
	public Player player;
	public Npc[] npcs;
	/**
	 * Sizes of the per-level arrays created during loading; the sprite counts also set how many
	 * entries of a roleTable or carTable row are read.
	 */
	public byte npcCount = 8;
	private AnimSprite[] npcSprites;
	private byte npcSpriteCount = 3;
	public Enemy[] enemies;
	public byte enemyCount = 10;
	private AnimSprite[] enemySprites;
	private byte enemySpriteCount = 3;
	public Character[] characters;
	public byte characterCount = 2;
	public AnimSprite[] carSprites;
	private byte carSpriteCount = 3;
	public Boss boss;
	private AnimSprite[] bossAnimSprites;
	private AnimSprite[] attackSprites;
	private byte attackSpriteCount = 8;
	public AnimSprite[] itemSprites;
	public AnimSprite togetSprite;
	private AnimSprite[] effectSprites;
	private byte effectSpriteCount = 9;
	public Effects effects;
	private AnimSprite faceSprite;
    public Hud hud;
  	private AnimSprite[] propSprites;
    
    public Scoreboard scoreboard;
    public DialogBox dialogBox;
    public Timer timer;
    public TouchControls touchControls;
  	private Sprite[] ingameSprites = new Sprite[2];  
  	
    public Vector objectList = new Vector();
    
    // entities ordered by y for drawing
    private Vector drawQueue = new Vector();
    /**
     * Current loading step, incremented after each loadNextStep call; drawLoadingProgress uses it
     * to size the filled part of the bar.
     */
    private int stage;
    private String loadingText = "Запуск модуля карты";
    private AnimSprite loadingBar;
    public Menu menu;
    public Inventory inventory;
    public Input input;
    public Camera camera;
    private AnimSprite sysSprite;
    private GameCanvas game;
    Graphics graphics;
    /**
     * Saved settings read in stage 0: map id, player id, score, health and behaviour, in that
     * order.
     */
    private int[] savedValues;
    
    /**
     * One row per map, picked by mapId - 1, so mapId must be 1 to 5; only the first three entries
     * of a row are read, because the NPC and enemy sprite counts are 3.
     */
    private byte[][] roleTable = { { 1, 2, 3, 4, 5, 6 }, { 7, 8, 9, 10, 11, 0 }, { 1, 3, 5, 7, 9, 11 }, { 2, 4, 6, 8, 10, 0 }, { 1, 2, 5, 6, 9, 10 } };
    /**
     * Car sprite numbers per map, indexed like roleTable; for mapId 1 the sprites loaded are car9,
     * car12 and car18.
     */
    private byte[][] carTable = { { 9, 12, 18, 20, 22, 23 }, { 10, 11, 14, 16, 17, 20 }, { 0, 3, 14, 6, 14, 15 }, { 1, 6, 7, 10, 13, 16 }, { 0, 2, 3, 7, 8, 13 } };

    public LevelLoader(GameCanvas game) {
    	this.game = game;
    	graphics = game.graphics;
    	loadingBar = AnimSprite.load("loading", "/newsprite/");
    	// Centres the loading bar on the screen.
    	loadingBar.setPosition((game.getWidth() - loadingBar.getWidth()) / 2, (game.getHeight() - loadingBar.getHeight()) / 2);
	}

    /**
     * Runs one loading stage per call and returns true only once loading is finished; until then
     * every call advances stage by one. Stage 0 must run first because later stages index tables
     * with GameState.mapId.
     */
    final public boolean loadNextStep() {
    	
    	if (stage == 0) {
    		savedValues = GameCanvas.settingsStore.loadSettings();
    		GameState.mapId = (byte) savedValues[0];
    		GameState.playerId = (byte) savedValues[1];    		
    	}
    	
    	else if (stage == 1) {
    		loadingText = "Карта";
    		map = new Map(GameState.mapId);
    	}
    	
    	else if (stage == 2) {
    		loadingText = "Здания: запуск модуля";
    	}
    	
    	else if (stage == 3) {
    		loadingText = "Статичные объекты: запуск модуля";
    		propSprites = new AnimSprite[2];
    		propSprites[0] = AnimSprite.load("uncle", "/newsprite/");
    		propSprites[1] = AnimSprite.load("item_here", "/newsprite/");
    	}
    	
    	else if (stage == 4) {
    		loadingText = "Дорога: запуск модуля";
    	}
    	
    	else if (stage == 5) {
    		loadingText = "Авто: запуск модуля";
    		carSprites = null;
			carSprites = new AnimSprite[carSpriteCount];
			for (int i = 0; i < carSpriteCount; i++) {
				carSprites[i] = AnimSprite.load("car" + carTable[GameState.mapId - 1][i], "/newsprite/");
			}
		}
    	
    	else if (stage == 6) {
    		loadingText = "Инициализация: авто";
    		characters = null;    		
			characters = new Character[characterCount];
			for (int i = 0; i < characterCount; i++) characters[i] = new Character();
    	}
    	
    	else if (stage == 7) {
    		loadingText = "Запуск AI модуля";
    	}
    	
    	else if (stage == 8) {
    		loadingText = "Инициализация: Информация о персонаже";
    	}
    	
    	else if (stage == 9) {
    		loadingText = "Инициализация: нейтральные персонажи";
    		npcSprites = new AnimSprite[npcSpriteCount];
    		loadRoleSprites();
    		npcs = null;		
    		npcs = new Npc[npcCount];
    		for (int i = 0; i < npcCount; i++) npcs[i] = new Npc((byte) 2);
    	}
    	
    	else if (stage == 10) {
    		loadingText = "Инициализация: Инфо о враге";
    		enemySprites = new AnimSprite[enemySpriteCount];
    		loadEnemySprites();
    		enemies = null;
    		enemies = new Enemy[enemyCount];
    		for (int i = 0; i < enemyCount; i++) enemies[i] = new Enemy((byte) 3, new Behavior((byte) 6));    		
    	}
    	
    	else if (stage == 11) {
    		loadingText = "Инициализация: Босс";
    		bossAnimSprites = new AnimSprite[1];
    		bossAnimSprites[0] = AnimSprite.load("boss_" + GameState.mapId, "/newsprite/");
    		boss = new Boss((byte) 1, new Behavior((byte) 0));
    	}
    	
    	else if (stage == 12) {
    		loadingText = "Оружие: запуск модуля";
    		attackSprites = new AnimSprite[attackSpriteCount];
    		loadAttackSprites();
    		itemSprites = new AnimSprite[attackSpriteCount + 2];
    		loadItemSprites();
    		effectSprites = new AnimSprite[effectSpriteCount];
    		loadEffectSprites();
    		effects = new Effects(effectSprites);
    		// Needs stage 6 to have created characters and loadEffectSprites to have filled slot
    		// 7.
    		for (int i = 0; i < characters.length; i++) characters[i].effectSprite = effectSprites[7];
    	}
    	
    	else if (stage == 13) {
    		loadingText = "Инициализация данных игрока";
    		playerSprites[0] = AnimSprite.load("boss_0", "/newsprite/");
			// The behaviour id comes from saved slot 4, which defaults to 8 when settings are
			// reset.
			player = new Player((byte) 1, new Behavior((byte) savedValues[4]));
			player.setScore(savedValues[2]);
			// -1 means no saved value: start at 100
			byte health = (byte) savedValues[3];
			if (health == -1) player.health = 100;
			else player.health = health;
			// Menu and inventory are sized to the camera view, so the camera has to exist first.
			camera = new Camera(game, player, map);
			menu = new Menu(game.getWidth(), camera.getViewHeight());
			inventory = new Inventory(game.getWidth(), camera.getViewHeight());
			input = new Input(game);
			scoreboard = new Scoreboard();
			dialogBox = new DialogBox();
			timer = new Timer();
			touchControls = new TouchControls();
			hud = new Hud(propSprites);
			hud.init();
		}
    	
		else if (stage == 14) {
			loadingText = "Загрузка интерфейса";
			sysSprite = AnimSprite.load("sys10", "/newsprite/");
			try {
				ingameSprites[0] = new Sprite(Image.createImage("/sys/ingame0.png"));
				ingameSprites[0].setPosition(0, GameCanvas.screenHeight - ingameSprites[0].getHeight());
				ingameSprites[1] = new Sprite(Image.createImage("/sys/ingame1.png"));
				ingameSprites[1].setPosition(GameCanvas.screenWidth - ingameSprites[1].getWidth(), GameCanvas.screenHeight - ingameSprites[1].getHeight());
			}
			catch (Exception e) { e.printStackTrace(); }
		}
    	
		else if (stage == 15) {
    		loadingText = "Данные окружающей среды";
    		// Shares the objects built in stages 6 to 14 among the characters, actors and HUD; it
    		// must follow all of them.
    		player.init(this, playerSprites);
    		for (int i = 0; i < characters.length; i++) {
    			characters[i].graphics = graphics;
    			characters[i].map = map;
    			characters[i].sprites = carSprites;
    			characters[i].characters = characters;
    			characters[i].player = player;
    			characters[i].enemies = enemies;
    			characters[i].npcs = npcs;
    			characters[i].boss = boss;
    			characters[i].effects = effects;
    		}
    		for (int i = 0; i < npcs.length; i++) npcs[i].init(this, npcSprites);
    		for (int i = 0; i < enemies.length; i++) enemies[i].init(this, enemySprites);
    		boss.init(this, bossAnimSprites);
    		hud.graphics = graphics;
    		hud.map = map;
    		hud.characters = characters;
    		hud.player = player;
    		hud.enemies = enemies;
    		hud.boss = boss;
    		hud.graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    		try {
    			hud.arrowSprite = new Sprite(Image.createImage("/image/arr0.png"));
				hud.arrowSprite.setVisible(false);
			} catch (IOException e) { e.printStackTrace(); }
    	}
    	
    	else if (stage == 16) {
    		loadingText = "Загрузка музыки / аудио файлов";
    	}
    	
    	else if (stage >= 17) {
    		loadingText = "Завершение загрузки";
    		// Starts the sound while the bar's state is still 0.
    		if (loadingBar.state == 0) GameCanvas.soundManager.play("/sound/fire.wav", "audio/x-wav", 1, true);
    		if (loadingBar.advance(8)) {
    			game.musicPlayer.play(0, false);
    			return true; 
    		}
    	}
    	
    	stage++;
    	return false;
    }
    
    private void loadRoleSprites() {
    	for (int i = 0; i < npcSpriteCount; i++) {
     		npcSprites[i] = AnimSprite.load("role_" + roleTable[GameState.mapId - 1][i], "/newsprite/");
     	}
    }
    
    private void loadEnemySprites() {
     	for (int i = 0; i < enemySpriteCount; i++) {
     		// Enemies use the same roleTable row as NPCs, with the bad_ prefix instead of role_.
     		enemySprites[i] = AnimSprite.load("bad_" + roleTable[GameState.mapId - 1][i], "/newsprite/");
     	}
    }
    
    private void loadEffectSprites() {
     	for (int i = 0; i < effectSpriteCount; i++) {
     		effectSprites[i] = AnimSprite.load("eff" + i, "/newsprite/");
     	}
     	faceSprite = AnimSprite.load("face", "/newsprite/");
    }
    
    private void loadAttackSprites() {
     	for (int i = 0; i < attackSpriteCount; i++) {
     		attackSprites[i] = AnimSprite.load("attack" + i, "/newsprite/");
     	}
     	togetSprite = AnimSprite.load("toget", "/newsprite/");
    }
    
    private void loadItemSprites() {
     	for (int i = 0; i < attackSpriteCount; i++) {
     		itemSprites[i] = AnimSprite.load("item" + i, "/newsprite/");
     	}
     	// Slot 9 is the last entry of the array, which was sized attackSpriteCount + 2.
     	itemSprites[9] = AnimSprite.load("item_sos", "/newsprite/");
    }

    /**
     * Rebuilds the y-sorted draw list each time it is called. The player goes in first, so
     * insertSorted never sees an empty queue; the others are then inserted by ascending y, ties
     * landing after the entries already queued.
     */
    final public void buildDrawQueue() {
    	drawQueue.removeAllElements();
    	drawQueue.addElement(player);
		for (int i = 0; i < enemies.length; i++) insertSorted(enemies[i], enemies[i].y);
		insertSorted(boss, boss.y);
		for (int i = 0; i < npcs.length; i++) insertSorted(npcs[i], npcs[i].y);		
		for (int i = 0; i < characters.length; i++) insertSorted(characters[i], characters[i].y); 
    }
    
    // inserts before the first queued entity with a greater y
    private void insertSorted(Object obj, int y) {
        for (int i = 0; i < drawQueue.size(); i++) {
        	if (y < (drawQueue.elementAt(i) instanceof Character ? ((Character) drawQueue.elementAt(i)).y : ((Actor) drawQueue.elementAt(i)).y)) {
                drawQueue.insertElementAt(obj, i);
                return;
            }
            if (i == drawQueue.size() - 1) {
                drawQueue.addElement(obj);
                return;
            }
        }
    }
    
    /**
     * Paints in queue order, so entities lower on screen (larger y) cover those above. Characters
     * are also updated here, and only while active.
     */
    final public void drawEntities() {
    	for (int i = 0; i < drawQueue.size(); i++) {
    		if (drawQueue.elementAt(i) instanceof Character) {
    			Character ch = (Character) drawQueue.elementAt(i);
    			if (ch.active) {
    				ch.update();
    				ch.sprites[ch.state].draw(ch.graphics, ch.map.getOffsetX(), ch.map.getOffsetY() + ch.spriteOffsetY);
    				// The effect is drawn only in states 2 and 3, and only when HUD value 10
    				// parses to a non-zero integer; a non-numeric value would throw
    				// NumberFormatException.
    				if (ch.state == 2 || ch.state == 3) if (Integer.parseInt(hud.values[10]) != 0) {
    					ch.effectSprite.setPosition(ch.x - 5, ch.y);
    					ch.effectSprite.draw(ch.graphics, ch.map.getOffsetX(), ch.map.getOffsetY());
    					ch.effectSprite.advance(30);	
    				}
    			}
    		}
    		else if (drawQueue.elementAt(i) instanceof Player) ((Player) drawQueue.elementAt(i)).draw(map.getOffsetX(), map.getOffsetY(), attackSprites);
    		else if (drawQueue.elementAt(i) instanceof Enemy) ((Enemy) drawQueue.elementAt(i)).draw(map.getOffsetX(), map.getOffsetY(), attackSprites, faceSprite);
    		else if (drawQueue.elementAt(i) instanceof Npc) ((Npc) drawQueue.elementAt(i)).draw(map.getOffsetX(), map.getOffsetY());
    		else if (drawQueue.elementAt(i) instanceof Boss) 
    			if (hud.phase <= 6 && hud.phase >= 3) ((Boss) drawQueue.elementAt(i)).draw(map.getOffsetX(), map.getOffsetY(), attackSprites, effectSprites);
    	}
    }
    
    /**
     * Below stage 17, draws the empty bar (state 0) and then the full bar (state 1) clipped to
     * stage/17 of its width. For example, with a 170-pixel bar at stage 5 the clip is 170 * 5 / 17
     * = 50 pixels wide. The clip is then restored to the whole screen.
     */
    final public void drawLoadingProgress() {
    	if (stage < 17) {
    		loadingBar.state = 0;
    		loadingBar.draw(graphics);
    		graphics.setClip(loadingBar.posX, loadingBar.posY, (loadingBar.getWidth() * stage / 17), loadingBar.getHeight());
    		loadingBar.state = 1;
    		loadingBar.draw(graphics);
    		graphics.setClip(0, 0, game.getWidth(), game.getHeight());
    	} else loadingBar.draw(graphics);
    	graphics.setColor(149, 0, 0);
    	graphics.drawString(loadingText, game.getWidth() / 2, loadingBar.posY + loadingBar.labelOffset + 5, Graphics.TOP | Graphics.HCENTER);    	
    }
    
    final public void drawCursor() {
    	// A targetIndex of -1 means no target; otherwise it indexes characters.
    	if (player.targetIndex != -1) {
    		sysSprite.setPosition(this.characters[player.targetIndex].x + map.getOffsetX(), this.characters[player.targetIndex].y + map.getOffsetY());
    		sysSprite.draw(graphics);
    		sysSprite.nextFrame();
    	}
    }
    
    final public void drawHudSprites() {
    	// Each overlay is hidden as soon as its controller reports hidden or finished.
    	if (!touchControls.hidden) ingameSprites[0].paint(graphics);
    	if (!timer.finished) ingameSprites[1].paint(graphics);
    }
    
    /**
     * Sends the first active NPC that is off screen toward the player's target character and puts
     * it in mode 1, state 1. If no NPC qualifies, NPC 0 is used instead. player.targetIndex must
     * be a valid character index here.
     */
    final public void assignNpcTargets() {
		for (int i = 0; i < npcs.length; i++) {
			int x = npcs[i].x + npcs[i].sprite.getOffsetX();
			int y = npcs[i].y + npcs[i].sprite.getOffsetY();
			// The screen test allows a 10-pixel margin at the top and left and compares against
			// the clip size of the NPC's graphics.
			boolean onScreen = (x > -10 && y > -10 && x < npcs[i].graphics.getClipWidth() && y < npcs[i].graphics.getClipHeight());
			if (!onScreen && npcs[i].active) {
				npcs[i].setTarget(characters[player.targetIndex]);
				npcs[i].setMode((byte) 1);
				npcs[i].state = 1;
				return;
			}
		}
		npcs[0].setTarget(characters[player.targetIndex]);
		npcs[0].setMode((byte) 1);
		npcs[0].state = 1;
	}
}
