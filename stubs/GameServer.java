/*
 * Stand-in for the game's server. The client's own server is not to be had, so this small
 * program takes its place on this machine: it speaks the client's framing and key exchange and
 * answers the client information, log-in (-2), registration (-25) and quick play (-12) with the
 * replies the client reads (ChatService.onPacket), and the session's resource requests (-11, -14,
 * -15, -16, -37, -40, -41) with the replies PacketHandler4 hands to GameDataStore: one blank image
 * page, one tile of it and the characters' parts; the other lists are empty. A new account has no
 * character: the client has the player make one (-35, answered through PacketHandler4), then
 * opens the world map; the account keeps its parts and money, which the log-in's reply carries. A line a player says (-88) goes to every player in the area, and a
 * private message (-6) to its peer there. The area's resident, an NPC, keeps a shop (-13, a
 * purchase -24), takes a player's offer in a trade (-36) and lists the race (-13, a list of states). A player who enters or leaves the
 * area comes to or goes from the others in it (51, 53), and a challenge and its acceptance (-68)
 * go to the player they name. The other requests of the client's Combat and Actions (place
 * changes, answers, the battle field's requests, walking) and a player's text (-55) are read and
 * printed, one line each, and not answered. It keeps the table
 * rooms of the four table games
 * (the room list 6, join 7 and quick join 28, and at a table chat 9, kick 11, ready 16, password
 * 18, bet 19, start 20, leave 24 and option 56) and sends each seated client the replies the room
 * screen reads (GameScreen2.onPacket); a start deals the hand game's cards, and the stand-in then
 * passes each play (21) and pass (49) on to the table, turn by turn, and ends the round when a
 * player has no cards left (51 the places and winnings, 50 the cards the others kept); it deals
 * and plays a short round of the meld board, the 8x8 duel and the projectile grid too (each relays
 * the moves and ends the round after a fixed number of turns, with the least it takes to name a
 * result). Accounts and tables live in memory for as long as it runs. The map menu's password
 * change (-62) changes the logged-in account's password when the old one matches, and its answer
 * says whether it did. An image the client asks for by id (-98)
 * is a blank one. At the area's water's edge a player with a rod fishes: a cast (-36 with a
 * bait) gets the line and a fish's bite, the pull (-59) the catch.
 *
 * Start:  java stubs/GameServer.java [port]      (port 7700 when none is given)
 *
 * Framing, both ways: [command:1][length:u16 big-endian][payload], strings as DataOutput UTF.
 * The client opens with -27 and an empty body; the answer is -27 with [n][n key bytes], sent
 * plain. Both sides then chain the key (key[i+1] ^= key[i]) and XOR every later byte with it,
 * each direction keeping its own position in the key.
 */

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class GameServer {

	static final byte KEY_EXCHANGE = -27;
	// before the log-in the client's type; after it the state the player asks for (the map's
	// places: 9 the rooms, 10 the battle field, 11 the area), answered with the same command
	static final byte CLIENT_TYPE = -1;
	static final byte STATE = CLIENT_TYPE;
	static final byte CLIENT_DEVICE = -17;
	static final byte CLIENT_VERSION = -79;
	static final byte LOGIN = -2;
	static final byte REGISTER = -25;
	static final byte QUICK_PLAY = -12;
	// the session's resource requests and their replies (PacketHandler4)
	static final byte RESOURCE_LIST = -11;
	static final byte TILES = -15;
	static final byte SPRITES = -16;
	static final byte BLOCKS = -37;
	static final byte REGIONS = -40;
	static final byte SPAWNS = -41;
	static final byte SESSION_PLAYER = -70;
	// the hash of the player's name the log-in screen sends as it connects (LoginScreen.login)
	static final byte NAME_HASH = -52;
	// an image by id (GameDataStore.getEntry: the world map asks for one as it opens); the reply
	// is [id:short][length:short][PNG bytes], which PacketHandler4 puts in the image cache
	static final byte IMAGE = -98;
	// an image by id for the data cache (GameDataStore.getEntryCopy): [id:short]; no handler of
	// the client reads a reply
	static final byte IMAGE_COPY = -80;
	// the map menu's password change: [UTF old][UTF new] (EventLogger.writeStringPair), answered
	// with [UTF text], whether it changed (DataLoader reads it as a notice)
	static final byte CHANGE_PASSWORD = -62;
	static final byte IMAGE_PAGE = -14;
	// the character a new player makes (BattleMenu), answered with the player's stage
	static final byte NEW_CHARACTER = -35;
	// a line said in the area ([kind 0][text]; kind 1 carries two texts) and a private message
	// ([peer id][text]): relayed, the line to every player in the area, the message to its peer
	static final byte CHAT = -88;
	static final byte PRIVATE = -6;
	// a player's text: [kind][text] (4, a message sent from the log-in screen)
	static final byte PLAYER_TEXT = -55;
	// the requests of the client's Combat and Actions (their layouts in read below)
	static final byte PLACE = -3;
	static final byte POST = -4;
	static final byte UNIT = -5;
	static final byte ITEM_EVENT = -7;
	// a challenge (CHALLENGE [0:int][challenged id:int], GameScreen.attackSelected) and its
	// acceptance ([1:int][challenger id:int], ItemActionTask) go to the player named, as
	// [0 or 1:byte][sender id:int] (PacketHandler2 -68)
	static final byte CHALLENGE = -68;
	// the challenger, the acceptance seen, enters the area again and asks (ChatService.switchState,
	// [0:byte]) for the place it leads to: the answer is its image (PacketHandler3 -73,
	// [version:short][length:int][PNG], blank), on which the client asks for the other's place
	static final byte CHALLENGE_PLACE = -67;
	static final byte PLACE_IMAGE = -73;
	static final byte OFFER_ANSWER = -8;
	static final byte SPELL = -9;
	static final byte PAGE_ANSWER = -10;
	static final byte COMMAND = -13;
	// a poll, [target][value][index], answered with [session][status]: the player's id and the
	// changes of place (PLACE) the player has asked for since logging in
	static final byte POLL = -19;
	// the status a batch run got from its poll, passed on, or the NPC a player talks to (the
	// resident): [status or id] (EventLogger.logTripleEvent); to the resident's id the answer is his
	// one dialog, [npc:int][dialog:int][line:UTF][count:short][choices:UTF...]
	// (GameScreen.showMessage), whose choice comes back as COMMAND [npc][dialog][choice], printed
	static final byte STATUS = -61;
	// the keyword reply's frames (StringTable.applyIfContains): [byte][byte][short]
	static final byte KEYWORD_REPLY = -95;
	static final byte BATTLE_IMAGE = 54;
	static final byte BATTLE_REGION = 82;
	static final byte BATTLE_QUEUE = 69;
	static final byte BATTLE_DISPATCH = 70;
	static final byte BATTLE_ASSIGN = 71;
	static final byte BATTLE_REQUEST = 72;
	static final byte BATTLE_BUILDING = 73;
	static final byte BATTLE_REFRESH = 74;
	static final byte BATTLE_PAGE = 75;
	static final byte BATTLE_SPRITES = 76;
	static final byte BATTLE_LOADED = 77;
	static final byte BATTLE_COLLECT = 78;
	static final byte BATTLE_FLAG = 79;
	static final byte BATTLE_MODE = 80;
	static final byte BATTLE_SELECT = 81;
	static final byte BATTLE_TOGGLE = 84;
	static final byte BATTLE_CODE = 86;
	static final byte BATTLE_RECRUIT = 88;
	static final byte BATTLE_ITEM = 89;
	static final byte BATTLE_ACTION = 90;
	static final byte BATTLE_OPTION = 91;
	static final byte WALK = 93;
	static final byte BATTLE_TALK = 94;
	static final byte BATTLE_TEXT = 96;
	// the map request of a stage ([map:byte]), answered with [map:byte][mode:byte][width:byte]
	// [count:short][tile codes] (GameScreen.loadMapData)
	static final byte MAP = -94;
	// the state the client asks for to leave a stage, and that it reports once it stands in a
	// stage it entered (GameScreen.startStage)
	static final int LEAVE_STAGE = 8;
	// the place request (PLACE: [place:int][value:int]) is answered with the stage the place
	// leads to: [stage:byte][entry:byte][x:short][y:short] and the characters in it, each
	// [id:int][name:UTF][part count:byte][parts:short...][x:short][y:short][badge:byte]
	// [equipment:byte][icons:short short] (GameScreen.processTurn, PacketHandler2.readCharacter)
	// the place the area's state (11) asks for, and the one area: a floor of MAP_WIDTH x
	// MAP_HEIGHT tiles of 24 pixels, the tile code of open floor, where a player enters it, and
	// the stand-in's resident who stands there too
	static final int AREA = 21;
	// the value of a place request that asks for a stage itself, at its own entry (the batch
	// run's stages, the stage auto-run): the answer is that stage, an area like the area's
	static final int STAGE_ENTRY = -1;
	static final int MAP_WIDTH = 16;
	static final int MAP_HEIGHT = 12;
	static final int TILE = 24;
	static final int FLOOR = 80;
	static final int ENTRY_X = 5 * TILE + TILE / 2;
	static final int ENTRY_Y = 5 * TILE + TILE / 2;
	// the resident is no player: its id is above 2,000,000,000, as the client tells such
	// characters from players (a line of theirs goes to the add-ons, not to the chat log:
	// GameScreen.broadcastChatLine); it repeats each line said in the area
	static final int RESIDENT_ID = 2000000001;
	static final String RESIDENT_NAME = "resident";
	// a character's step in the area ([id:int][x:int][y:int][direction:int][action:short],
	// GameScreen.queueStep): another player's walk, and the resident's, who walks to the middle of
	// the tile two east of the player who walked last
	static final byte STEP = 52;
	// a player who enters the area comes to the others in it as a character ([character], as the
	// stage lists them), and one who leaves it goes from them ([id:int])
	static final byte ARRIVE = 51;
	static final byte GONE = 53;
	static final int DIALOG = 1;
	static final String DIALOG_LINE = "Welcome to the area.";
	static final String[] DIALOG_CHOICES = { "Buy", "Trade", "Race", "Travel", "Goodbye" };
	// a character asked for from outside the stages (the game menu's left soft key asks for 1)
	// answers with a dialog of its own, as the resident does, whose choice is printed
	static final int MENU_DIALOG = 2;
	static final String MENU_LINE = "Pick a game and ask for its rooms.";
	static final String[] MENU_CHOICES = { "Goodbye" };
	// the game menu's fire (GridMenuScreen.handleAction 1), which marks the menu left as
	// BotRunner marks it before it asks for the state it leaves the menu for: answered with the
	// state a stage is left for (LEAVE_STAGE), whose switch opens the world map
	static final byte LEAVE_MENU = -96;
	// The shop and the trade, which the NPC's dialog opens (COMMAND [npc][dialog][choice]). The
	// shop's choice is answered with its list ([shown:byte, 0][type:int][title:UTF][count:short]
	// [item:short]...[owner:int][count:short][label:UTF]..., GameScreen.buildMenu): the parts of the
	// categories the shop sells (what a player wears, 10, 20 and 50, the goods and the rod), owned
	// by no one (-1), so each shows its prices and a choice buys it. A purchase (PURCHASE [item:short]
	// [1: the first price, 0: the second]) is answered, while the player's money lasts, with
	// [item:short][notice:UTF][money:int][second value:int, none][look:short] (GameScreen.applyEvent),
	// the look being the face a player shows; one he can't pay, or at the second price (the
	// parts' second price, in the second value, which he has none of), is refused with a notice
	// (NOTICE). The trade's choice is answered with the player's offer ([count:byte][item:short]...,
	// GameScreen.updatePlayerList), as is an item moved in or out of it (OFFER [item:short][0: from
	// his items, 1: back from the offer]); one moved back is first given back to him as a purchase
	// is, with a notice.
	static final int SHOP_CHOICE = 0;
	static final int TRADE_CHOICE = 1;
	// The dialog's third choice is answered with a list of the states it leads to, as the shop's
	// list is sent: its type is the one whose entries ask for the state of their item's id once
	// the player confirms (PendingAction's action 100, ActionTask: -1 [state]); it holds the race
	static final int RACE_CHOICE = 2;
	static final int STATE_LIST = 100;
	static final int RACE_STATE = 12;
	// The fourth choice is answered with a list of the stage that the stage the player stands in
	// leads to, its exit: a list whose type is a stage and whose owner an entry (no one's, -1, is
	// a list of items) asks, once the player confirms its entry, for that stage at that entry
	// (PendingAction, LabelAction: PLACE [stage][entry]), which is answered with the stage. The
	// area leads to the stage of the auto-answer (6), that to the keyword reply's (58), that to
	// the batch run's (33), and that back to the area; the list shows part RACE_STATE.
	static final int TRAVEL_CHOICE = 3;
	static final int EXIT_ENTRY = 0;
	static final int[][] EXITS = { { AREA, 6 }, { 6, 58 }, { 58, 33 }, { 33, AREA } };
	// A choice of no character's dialog (dialog 0) whose owner is a place of the world map goes
	// there as the place's menu's first entry does: auto-play's battle turn sends it for place 3
	// (BotRunner.runTargetCycle) and waits for the game menu, which places 1 to 6 lead to (state 9,
	// StatusMessageCommand); the player leaves the stage he stands in.
	static final int PLACE_MENU = 0;
	static final int GO_THERE = 0;
	static final int FIRST_GAME_PLACE = 1;
	static final int LAST_GAME_PLACE = 6;
	static final int GAME_MENU = 9;
	static final byte PURCHASE = -24;
	static final byte OFFER = -36;
	static final int SHOWN = 0;
	static final int SHOP_LIST = 17;
	static final int NO_OWNER = -1;
	static final int GOODS = 60;
	static final int[] SOLD = { 10, 20, 50, GOODS, 70 };
	static final int FACE = 40;
	static final int NONE = 0;
	static final int FIRST_PRICE = 1;
	// a notice the area's second handler shows (PacketHandler2 55, DataLoader.readNotice): [text]
	static final byte NOTICE = 55;
	static final int FROM_ITEMS = 0;
	// a player's own place (PacketHandler3 and Menu): asked for with [owner:int], answered with
	// its set-up [kind:byte][owner:int][count:short][values:byte...][view:byte][objects:short]
	// [region:short][x:byte][y:byte][transform:byte]...[characters:short]; the objects that can be
	// placed are the regions of the resource data (REGIONS: one, a region of the one tile, placed
	// as tile type 1); an object placed at a tile ([region:short][x:byte][y:byte][turn:byte]) is
	// printed and kept in the player's place, its turn being its transform in the set-up, and one
	// sent back ([region:short][x:byte][y:byte][transform:byte]) is printed and kept at its tile in
	// that transform; each is answered with [region:short][x:byte][y:byte], the object the place
	// then shows there (Menu.addTile); a tile holds one object; the leave ([view:short][count:short]
	// [values:byte...][0:short]) is printed and answered with [kind:short][text], kind LEFT a
	// leave with a note
	static final byte OWN_PLACE = -65;
	static final byte LEAVE_PLACE = -46;
	static final short LEFT = 1;
	static final byte PLACE_OBJECT = -74;
	static final byte OBJECT = -66;
	static final int REGION_ID = 1;
	static final String REGION_NAME = "chair";
	static final int REGION_KIND = 1;
	// Fishing at the area's water's edge (79, the row north of the entry), where a player who
	// walks into it sits down (Unit.enterTile); every character there is shown with the rod (ROD),
	// which the line hangs from (Snake.attach). His state ([state:byte], GameScreen.setPlayerSlot: 2
	// seated, 13 his line out) goes to the others as [id:int][state:byte] (GameScreen.setUnitLevel).
	// A cast (OFFER [bait:short][1], one of the baits ConnectionWaiter casts) of a player whose
	// parts hold a rod is answered with the float image and the two bite frames ([owner:int][frame
	// width:short][frame height:short][count:byte], each [length:short][PNG]), the caster's line
	// ([id:int]) to every player in the area and the cast's success ([true]) to the caster; one of a
	// player without a rod only with its failure ([false][text]); a fish (FISH, a plain item of
	// the list) bites a little later ([id][fish:short], to all), and the pull ([9:int][0][1])
	// brings the line in ([id], to all), showing the fish caught over the player.
	static final int WATER_EDGE = 79;
	static final byte SEAT = 57;
	static final int[] BAITS = { 443, 447, 448 };
	static final byte FLOAT = 91;
	static final byte LINE = 82;
	static final byte CAST_RESULT = 86;
	static final byte BITE = 84;
	static final int BITE_SECONDS = 2;
	static final int FISH = 9;
	static final byte PULL = -59;
	static final byte CATCH = 85;
	// the farm (the client's battle field, MessageDispatcher2): its resources and its state
	static final byte FARM_RESOURCES = 51;
	static final byte FARM_TILES = 55;
	static final byte FARM_DATA = 56;
	static final byte FARM_LISTS = 60;
	static final byte FARM_STATE = 61;
	static final byte FARM_PLANTED = 64;
	static final byte FARM_LEAVE = 67;
	// the goods the farm's timer has made, collected (BattleField.dispatchAction 12): answered with
	// [item:short][amount:short] (BattleField.addItemAmount), the timer's goods, which the farm
	// (61) counts: none, as the stand-in's timer makes none
	static final byte FARM_GOODS = 85;
	static final int TIMER_GOODS = 0;
	// auto-play's target mode in the area: [player id:int] (PacketWriter2.sendIntShortLong),
	// answered with the stage the turn waits for there, as a place request is (PLACE); there the
	// turn confirms ([value:byte], EventLogger.logTimedEvent), printed
	static final byte TARGET = -104;
	static final int TARGET_STAGE = 110;
	static final byte TARGET_CONFIRM = -106;
	// the farm's place (Combat.queue(25, ...)), a stage the player alone stands in, where the farm
	// is entered and left
	static final int FARM_PLACE = 25;
	// the map the farm loads as it opens (BattleField.enterStage), the farm standing at stage 24
	static final int FARM_MAP = 25;
	// where a player stands at no stage's place: on the world map or on the farm
	static final int NOWHERE = -1;
	// what the farm's resource data defines: one blank image page with one frame on it, two
	// crops, an animal (building kind 1) and a dog (kind 3), and three tools for the plots
	// (their kinds: 2 watered, 3 weeded, 7 unlocked)
	static final int[] CROPS = { 1, 2 };
	static final int[][] BUILDINGS = { { 50, 1 }, { 51, 3 } };
	static final int[][] TOOLS = { { 111, 2 }, { 112, 3 }, { 113, 7 } };
	static final int CROP_MINUTES = 10;
	static final int PLOTS = 6;
	// the kind of every plot (its upgrades): plain
	static final int PLOT_KIND = 1;
	static final int SEEDS = 5;
	static final int TOOL_USES = 3;
	static final int START_MONEY = 5000;
	// the table rooms: requests, and the replies of the same ids (GameScreen2.onPacket)
	static final byte ROOM_LIST = 6;
	static final byte JOIN = 7;
	static final byte ROOM_CHAT = 9;
	static final byte KICK = 11;
	static final byte READY = 16;
	static final byte PASSWORD = 18;
	static final byte BET = 19;
	static final byte START = 20;
	static final byte LEAVE = 24;
	static final byte QUICK_JOIN = 28;
	static final byte OPTION = 56;
	// the hand game at a table (PacketHandler): a play and a pass, both ways; the client's word
	// that its cards came; a player's cards shown at the end, and a player's place and winnings
	static final byte HAND_PLAY = 21;
	static final byte HAND_PASS = 49;
	static final byte HAND_DEALT = 53;
	static final byte HAND_SHOWN = 50;
	static final byte HAND_RESULT = 51;
	// the race (state 12, PacketDecoder): joining it (1, answered with the runners, later with
	// their paces), a runner's card (2), a bet (5), leaving (8) and the winnings (10)
	static final byte RACE = 1;
	static final byte RACE_RUNNER = 2;
	static final byte RACE_BET = 5;
	static final byte RACE_LEAVE = 8;
	static final byte RACE_WINNINGS = 10;
	// the moves of the meld board (BoardScreen) and the 8x8 duel (BoardScreen2), and their
	// replies (MessageDispatcher, PacketDispatcher): a throw or a swap (21), a draw (63), the
	// cleared cells (64) and a take (68); the turn (49), the refill (64), the end (51, 69)
	static final byte MOVE = 21;
	static final byte DRAW = 63;
	static final byte CLEARED = 64;
	static final byte TAKE = 68;
	static final byte TURN = 49;
	static final byte DUEL_END = 51;
	static final byte MELD_END = 69;
	static final byte MELD_PAID = 51;
	// the projectile grid (GridMenu, PacketHandler5): stakes (21), a stake shifted (65) or the
	// turn passed (49); the turn (100), the three dice (37), the coins flying (60), the result (51)
	static final byte SHIFT = 65;
	static final byte PASS = 49;
	static final byte GRID_TURN = 100;
	static final byte DICE = 37;
	static final byte COINS = 60;
	static final byte GRID_END = 51;

	// the table games of the game menu, in its order (hand, meld board, 8x8 duel, projectile
	// grid), their seats per table, and the rooms each has; a room number is 1 + game * ROOMS + k
	static final int[] SEATS = { 4, 4, 2, 5 };
	static final int ROOMS = 3;
	static final int EMPTY_SEAT = -1;
	// the room list's mark for a room: nobody in it, players waiting, a table with a password
	static final int ROOM_EMPTY = 0;
	static final int ROOM_WAITING = 1;
	static final int ROOM_LOCKED = 2;
	// the hand game's deal: cards in the deck, in each hand, and the seconds a turn lasts
	static final int DECK = 52;
	static final int HAND = 13;
	static final int TURN_SECONDS = 20;
	static final int HAND_GAME = 0;
	// the race's six runners, the seconds its bets are open, the count-down before the start,
	// the track's length in the steps a runner makes each frame, and the state the players go
	// back to when they leave
	static final int RUNNERS = 6;
	static final int BETTING_SECONDS = 8;
	static final int COUNTDOWN = 3;
	static final int TRACK = 160;
	static final int AFTER_RACE = 9;
	static final int NOBODY = -1;
	static final int MELD = 1;
	static final int DUEL = 2;
	// a round of the meld board or the duel lasts this many moves of each player (a throw, a swap)
	static final int TURNS = 2;
	// the meld board: cards each player is dealt; what 21 says a move was
	static final int MELD_HAND = 9;
	static final int THREW = 0;
	static final int DREW = 1;
	static final int TOOK = 2;
	// the duel: the board's side, the kinds of tile, and the life each player starts with
	static final int SIDE = 8;
	static final int KINDS = 7;
	static final int LIFE = 100;
	// the projectile grid: its slots, and the dice that pick the slots that pay
	static final int GRID = 3;
	static final int SLOTS = 6;
	static final int DIE_COUNT = 3;

	// the version of every resource the stand-in lists; the client asks again for a resource whose
	// cached version differs
	static final int RESOURCE_VERSION = 1;

	// The art: one image page, blank, and one tile of it that every frame of every part shows.
	static final int PAGE_ID = 1;
	static final int PAGE_SIZE = 64;
	static final int TILE_ID = 0;
	static final int TILE_SIZE = 16;
	static final int FRAMES = 15;

	// The characters' parts (-16), as {id, category, price}. A new character gets one part of
	// category 10, 20 and 50 each, picked by the player, and parts 4 and 0; 4 is the face (40)
	// a player shows, 606 the face it blinks with (Unit.draw). The race's onlookers
	// (BattleScreen.createUnits) wear a part with a price of each category 10 to 50. Part 8 is a
	// good (GOODS), which no character wears and a player may offer in a trade (FilterTask moves
	// an item of his that no one wears). Part 12 (RACE_STATE), of no category a list sorts or a
	// character wears, is the entry of the race in the list of states (its entry shows the part).
	static final int[][] PARTS = { { 0, 30, 10 }, { 1, 10, 20 }, { 2, 20, 30 }, { 3, 50, 40 }, { 4, 40, 50 },
			{ 5, 10, 60 }, { 6, 20, 70 }, { 7, 50, 80 }, { 607, 70, 10 }, { 8, GOODS, 90 },
			{ 606, 40, 0 }, { RACE_STATE, 0, 0 } };
	// the fishing rod (category 70), which the shop sells; the resident wears it and the first part
	static final int ROD = 607;
	static final List<Integer> RESIDENT_PARTS = Arrays.asList(PARTS[0][0], ROD);

	// result byte of the replies
	static final int REFUSED = 0;
	static final int ACCEPTED = 1;

	/**
	 * A player's farm: what grows on each plot (a crop, or EMPTY once the plot is plowed) and the
	 * seeds in store. Its plots start with what is left of an old crop; the client's plow of a
	 * plot that holds something clears it (a planting of EMPTY), and only a plowed plot is planted.
	 */
	static final class Farm {
		static final int EMPTY = -1;
		// the progress of a crop that is done, which the client shows as one to plow away
		// (BattleField.updateUnit)
		static final int DONE = 100;
		final int[] plots = new int[PLOTS];
		// each plot's crop's progress
		final int[] progress = new int[PLOTS];
		final int[] seeds = new int[CROPS.length];
		// the state the player asked to leave the farm for, -1 while it stays
		int leavingFor = -1;

		Farm() {
			for (int i = 0; i < PLOTS; i++) {
				plots[i] = CROPS[0];
				progress[i] = DONE;
			}
			for (int i = 0; i < seeds.length; i++) {
				seeds[i] = SEEDS;
			}
		}

		/**
		 * A seed of crop goes into plot; EMPTY clears it. False when the plot is not plowed or the
		 * plot or crop is not there.
		 */
		boolean plant(int plot, int crop) {
			if (plot < 0 || plot >= PLOTS) {
				return false;
			}
			if (crop == EMPTY) {
				plots[plot] = EMPTY;
				return true;
			}
			if (plots[plot] != EMPTY) {
				return false;
			}
			for (int i = 0; i < CROPS.length; i++) {
				if (CROPS[i] == crop && seeds[i] > 0) {
					seeds[i]--;
					plots[plot] = crop;
					progress[plot] = 0;
					return true;
				}
			}
			return false;
		}
	}

	static final class Account {
		final int id;
		final String name;
		String password;
		// 0 until the player has made a character (-35)
		int stage;
		// the character's parts, as made and bought (none until it is made), and the money
		final List<Integer> parts = new ArrayList<Integer>();
		int money = START_MONEY;
		final Farm farm = new Farm();
		// the objects placed in the player's own place: [region, column, row, turn] each
		final List<int[]> objects = new ArrayList<int[]>();
		// what the player offers in a trade, his until he takes it back
		final List<Integer> offer = new ArrayList<Integer>();

		Account(int id, String name, String password) {
			this.id = id;
			this.name = name;
			this.password = password;
		}

		/** What a table's round or a race pays the player (less than 0: takes). */
		synchronized void pay(int coins) {
			money += coins;
		}
	}

	/** A table in a room: its seats (null when free), their ready flags, owner, bet and options. */
	static final class Table {
		final int room;
		final int number;
		final int game;
		final Session[] seats;
		final boolean[] ready;
		int owner = EMPTY_SEAT;
		int bet;
		String password = "";
		int option;
		// the round being played: each seat's cards (the hand game's and the meld board's; at the
		// hand game null for an empty seat, and no list between rounds), whose turn it is and who
		// played last (hand game), the cards left to draw and the card last thrown (meld board),
		// the tiles and whether a swap waits for its refill (duel), each seat's moves and score, the
		// stakes on the grid's six slots; running while a round of the other three games is
		List<List<Byte>> hands;
		int turn;
		int lastPlayed;
		boolean running;
		List<Byte> deck;
		int offered = -1;
		byte[] tiles;
		boolean swapped;
		int[] moves;
		int[] scores;
		int[][] stakes;

		Table(int room, int number) {
			this.room = room;
			this.number = number;
			this.game = (room - 1) / ROOMS;
			this.seats = new Session[SEATS[game]];
			this.ready = new boolean[seats.length];
		}
	}

	/** The race the players in state 12 watch: who watches, the bets on each runner, each player's bet. */
	static final class Race {
		final List<Session> racers = new ArrayList<Session>();
		final int[] totals = new int[RUNNERS];
		// each player's bets, summed a runner
		final Map<Session, int[]> bets = new HashMap<Session, int[]>();
		final long start = System.currentTimeMillis() + BETTING_SECONDS * 1000L;
	}

	private Race race;
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final List<Table> tables = new ArrayList<Table>();
	// the players at the stages (each stage, a player's place, keeps its own), and where the
	// resident stands
	private final List<Session> area = new ArrayList<Session>();
	private int residentX = ENTRY_X + 2 * TILE;
	private final SecureRandom random = new SecureRandom();
	private int nextId = 1000;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 7700;
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("GameServer listening on 127.0.0.1:" + server.getLocalPort());
		System.out.flush();
		new GameServer().serve(server);
	}

	void serve(ServerSocket server) throws IOException {
		while (true) {
			final Socket socket = server.accept();
			final Session session = new Session(socket);
			Thread t = new Thread(new Runnable() {
				public void run() {
					try {
						session.run();
					} catch (EOFException e) {
						// client closed
					} catch (IOException e) {
						System.out.println("connection ended: " + e);
					} finally {
						session.leaveTable();
						session.leaveArea();
						session.leaveRace();
						try {
							socket.close();
						} catch (IOException e) {
						}
					}
				}
			});
			t.setDaemon(true);
			t.start();
		}
	}

	static boolean isPart(int id) {
		for (int[] part : PARTS) {
			if (part[0] == id) {
				return true;
			}
		}
		return false;
	}

	synchronized Account find(String name) {
		return accounts.get(name);
	}

	synchronized Account create(String name, String password) {
		if (accounts.containsKey(name)) {
			return null;
		}
		Account account = new Account(nextId++, name, password);
		accounts.put(name, account);
		return account;
	}

	static int seated(Table t) {
		int seated = 0;
		for (Session s : t.seats) {
			if (s != null) {
				seated++;
			}
		}
		return seated;
	}

	static int nextSeat(Table t, int seat) {
		do {
			seat = (seat + 1) % t.seats.length;
		} while (t.seats[seat] == null);
		return seat;
	}

	static boolean roundPlayed(Table t) {
		for (int i = 0; i < t.seats.length; i++) {
			if (t.seats[i] != null && t.moves[i] < TURNS) {
				return false;
			}
		}
		return true;
	}

	// at the projectile grid the owner holds the bank and the other seated players stake
	static boolean isBettor(Table t, int seat) {
		return t.seats[seat] != null && t.seats[seat].account.id != t.owner;
	}

	static Session seatedAs(Table t, int id) {
		for (Session s : t.seats) {
			if (s != null && s.account.id == id) {
				return s;
			}
		}
		return null;
	}

	synchronized Account createGuest() {
		int id = nextId;
		String name = "guest" + id;
		while (accounts.containsKey(name)) {
			name = "guest" + id + "_" + random.nextInt(1000);
		}
		StringBuilder password = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			password.append((char) ('0' + random.nextInt(10)));
		}
		return create(name, password.toString());
	}

	/** One client connection. */
	final class Session {
		private final DataInputStream in;
		private final OutputStream out;
		private byte[] key;
		private int readIndex;
		private int writeIndex;
		// the player this connection logged in as, the reports the client has yet to send that it
		// stands in a stage it entered, the place of that stage (NOWHERE on the world map and on
		// the farm) and where the player stands
		private Account account;
		private int entering;
		private int place = NOWHERE;
		private int x;
		private int y;
		private Table table;
		private Table left;
		// set while the client loads and shows the player's farm, and once it has opened it (it
		// asks for the farm's map): the farm read at the farm's place is not shown
		private boolean onFarm;
		private boolean farmShown;
		// the changes of place asked for since the log-in
		private int places;
		// set while the player's line is out
		private boolean fishing;

		Session(Socket socket) throws IOException {
			socket.setTcpNoDelay(true);
			this.in = new DataInputStream(socket.getInputStream());
			this.out = socket.getOutputStream();
		}

		void run() throws IOException {
			while (true) {
				int command = readByte();
				int length = (readByte() & 0xff) << 8 | (readByte() & 0xff);
				byte[] payload = new byte[length];
				in.readFully(payload);
				if (key != null) {
					for (int i = 0; i < length; i++) {
						payload[i] = decode(payload[i]);
					}
				}
				handle((byte) command, new DataInputStream(new ByteArrayInputStream(payload)));
			}
		}

		private int readByte() throws IOException {
			int b = in.read();
			if (b < 0) {
				throw new EOFException();
			}
			return key == null ? b : decode((byte) b);
		}

		private byte decode(byte b) {
			byte v = (byte) (b ^ key[readIndex]);
			readIndex = (readIndex + 1) % key.length;
			return v;
		}

		private byte encode(byte b) {
			byte v = (byte) (b ^ key[writeIndex]);
			writeIndex = (writeIndex + 1) % key.length;
			return v;
		}

		void handle(byte command, DataInputStream body) throws IOException {
			switch (command) {
				case KEY_EXCHANGE:
					sendKey();
					return;
				case CLIENT_TYPE:
					if (account != null) {
						changeState(body.readByte());
					}
					return;
				case CLIENT_DEVICE:
				case CLIENT_VERSION:
				case SESSION_PLAYER:
				case NAME_HASH:
					// what the client says of itself and the player the session is for: the
					// stand-in needs none of it, and the client reads no reply
					return;
				case LOGIN:
					login(body.readUTF(), body.readUTF());
					return;
				case RACE:
					// a player who joins the race (from the area's list of states) has left the area
					leaveArea();
					joinRace();
					return;
				case RACE_RUNNER:
					sendRunner(body.readByte());
					return;
				case RACE_BET:
					bet(body.readByte(), body.readInt());
					return;
				case RACE_LEAVE:
					leaveRace();
					send(STATE, new byte[] { AFTER_RACE });
					return;
				case REGISTER:
					register(body.readUTF(), body.readUTF());
					return;
				case QUICK_PLAY:
					quickPlay();
					return;
				case CHAT:
					if (body.readByte() == 0) {
						say(body.readUTF());
					} else {
						read(command, body, "uu");
					}
					return;
				case PRIVATE:
					tell(body.readInt(), body.readUTF());
					return;
				case CHANGE_PASSWORD:
					changePassword(body.readUTF(), body.readUTF());
					return;
				case ROOM_LIST:
					sendRoomList();
					return;
				case JOIN:
					join(body.readByte());
					return;
				case QUICK_JOIN:
					join(busiestRoom());
					return;
				case ROOM_CHAT:
				case KICK:
				case READY:
				case PASSWORD:
				case BET:
				case START:
				case LEAVE:
				case OPTION:
				case HAND_PLAY:
				case HAND_PASS:
				case HAND_DEALT:
				case DRAW:
				case CLEARED:
				case TAKE:
				case SHIFT:
					atTable(command, body);
					return;
				case RESOURCE_LIST:
					sendResourceList();
					return;
				case IMAGE_PAGE:
					sendPage(body.readShort());
					return;
				case IMAGE:
					sendImage(body.readShort());
					return;
				case TILES:
					if (onFarm) {
						sendFarmTiles();
						return;
					}
					sendTiles();
					return;
				case SPRITES:
					sendParts();
					return;
				case NEW_CHARACTER:
					newCharacter(body);
					return;
				case REGIONS:
					sendRegions();
					return;
				case OWN_PLACE:
					sendOwnPlace(body.readInt());
					return;
				case LEAVE_PLACE:
					leavePlace(body);
					return;
				case PLACE_OBJECT:
					placeObject(body.readShort(), body.readByte(), body.readByte(), body.readByte());
					return;
				case OBJECT:
					sendObject(body.readShort(), body.readByte(), body.readByte(), body.readByte());
					return;
				case BLOCKS:
				case SPAWNS:
					sendEmptyList(command);
					return;
				case FARM_RESOURCES:
					sendFarmResources(body.readUTF());
					return;
				case BATTLE_IMAGE:
					sendFarmImage(body.readShort());
					return;
				case BATTLE_REGION:
					sendRegion(body.readShort());
					return;
				case BATTLE_SPRITES:
					sendFarmData();
					return;
				case BATTLE_LOADED:
					sendFarmLists();
					return;
				case PLACE:
					places++;
					goToPlace(body.readInt(), body.readInt());
					return;
				case BATTLE_TOGGLE:
					sendFarm(body.readInt());
					return;
				case FARM_GOODS:
					collectGoods();
					return;
				case TARGET:
					goToTarget(body.readInt());
					return;
				case BATTLE_ASSIGN:
					plant(body.readInt(), body.readInt(), body.readInt());
					return;
				case BATTLE_REFRESH:
					read(command, body, "");
					return;
				case POST:
					read(command, body, "b");
					return;
				case UNIT:
				case BATTLE_ITEM:
					read(command, body, "i");
					return;
				case ITEM_EVENT:
				case BATTLE_CODE:
				case IMAGE_COPY:
					read(command, body, "s");
					return;
				case MAP:
					askedForMap(body.readByte());
					return;
				case CHALLENGE:
					challenge(body.readInt(), body.readInt());
					return;
				case CHALLENGE_PLACE:
					sendPlaceImage(body.readByte());
					return;
				case SPELL:
				case BATTLE_QUEUE:
				case BATTLE_REQUEST:
				case BATTLE_PAGE:
				case BATTLE_FLAG:
				case BATTLE_MODE:
				case BATTLE_SELECT:
				case BATTLE_ACTION:
				case BATTLE_OPTION:
				case BATTLE_TALK:
					read(command, body, "ii");
					return;
				case COMMAND:
					choose(body.readInt(), body.readInt(), body.readInt());
					return;
				case PURCHASE:
					purchase(body.readShort(), body.readByte());
					return;
				case OFFER:
					offerOrCast(body.readShort(), body.readByte());
					return;
				case POLL:
					read(command, body, "iii");
					answerPoll();
					return;
				case STATUS:
					talk(body.readInt());
					return;
				case KEYWORD_REPLY:
					read(command, body, "bbs");
					return;
				case BATTLE_DISPATCH:
					read(command, body, "iii");
					return;
				case WALK:
					walk(body.readInt(), body.readInt(), body.readInt(), body.readInt());
					return;
				case SEAT:
					seat(body.readByte());
					return;
				case PULL:
					read(command, body, "ibb");
					pull();
					return;
				case OFFER_ANSWER:
					read(command, body, "isi");
					return;
				case PAGE_ANSWER:
					read(command, body, "iz");
					return;
				case BATTLE_COLLECT:
					read(command, body, "ib");
					return;
				case BATTLE_BUILDING:
					read(command, body, "bi");
					return;
				case BATTLE_RECRUIT:
					read(command, body, "sbi");
					return;
				case BATTLE_TEXT:
					read(command, body, "u");
					return;
				case TARGET_CONFIRM:
					read(command, body, "b");
					return;
				case PLAYER_TEXT:
					read(command, body, "bu");
					return;
				case LEAVE_MENU:
					changeState(LEAVE_STAGE);
					return;
				default:
					System.out.println("command " + command + " (" + body.available() + " bytes) not answered");
			}
		}

		/**
		 * Reads a request the client wants no reply to, field by field as its layout says (i int,
		 * s short, b byte, z boolean, u string), and prints it: "request <command>: <fields>".
		 */
		private void read(byte command, DataInputStream body, String layout) throws IOException {
			StringBuilder line = new StringBuilder("request " + command + ":");
			for (char field : layout.toCharArray()) {
				line.append(' ').append(field == 'i' ? body.readInt() : field == 's' ? body.readShort()
						: field == 'b' ? body.readByte() : field == 'z' ? (Object) body.readBoolean() : body.readUTF());
			}
			if (body.available() > 0) {
				line.append(" and ").append(body.available()).append(" bytes more");
			}
			System.out.println(line);
		}

		private void sendKey() throws IOException {
			byte[] fresh = new byte[8 + random.nextInt(8)];
			random.nextBytes(fresh);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeByte(fresh.length);
			data.write(fresh);
			send(KEY_EXCHANGE, bytes.toByteArray());
			for (int i = 0; i < fresh.length - 1; i++) {
				fresh[i + 1] ^= fresh[i];
			}
			key = fresh;
			readIndex = 0;
			writeIndex = 0;
		}

		private void login(String name, String password) throws IOException {
			Account found = find(name.toLowerCase());
			if (found == null) {
				refuse(LOGIN, "No account named " + name + ".");
			} else if (!found.password.equals(password)) {
				refuse(LOGIN, "Wrong password for " + name + ".");
			} else {
				enter(LOGIN, found);
			}
		}

		private void register(String name, String password) throws IOException {
			String problem = null;
			if (name.length() < 3 || name.length() > 16) {
				problem = "A name has 3 to 16 characters.";
			} else if (password.length() < 3) {
				problem = "A password has at least 3 characters.";
			}
			Account created = problem == null ? create(name.toLowerCase(), password) : null;
			if (problem == null && created == null) {
				problem = "The name " + name + " is taken.";
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			if (created == null) {
				data.writeByte(REFUSED);
				data.writeUTF(problem);
			} else {
				data.writeByte(ACCEPTED);
				data.writeUTF("Account " + created.name + " registered.");
				data.writeUTF(created.name);
				data.writeUTF(created.password);
			}
			send(REGISTER, bytes.toByteArray());
		}

		/**
		 * The player's state changes as asked; the client switches to it on the answer. The
		 * report that the client stands in the stage it entered changes nothing; on the farm the
		 * farm asks first to confirm the leave (67).
		 */
		private void changeState(int wanted) throws IOException {
			if (wanted == LEAVE_STAGE && entering > 0) {
				entering--;
				return;
			}
			if (onTheFarm() && farmShown) {
				askToLeave(wanted);
				return;
			}
			if (wanted == LEAVE_STAGE) {
				leaveArea();
			}
			onFarm = false;
			send(STATE, new byte[] { (byte) wanted });
		}

		/**
		 * A map is answered unless the player is on the farm: the farm's own map the client reads
		 * itself, and the map of the farm's place, asked for as the farm opens, would replace its
		 * tiles.
		 */
		private void askedForMap(int map) throws IOException {
			farmShown |= onFarm && map == FARM_MAP;
			if (!onTheFarm()) {
				sendMap(map);
			}
		}

		/** The farm is sent and the player stands at no stage's place. */
		private boolean onTheFarm() {
			return onFarm && place == NOWHERE;
		}

		/**
		 * The place's stage: the player enters it at its entry, with the others in it (he is not
		 * one of them: the client places him itself); the farm's place lists him alone.
		 */
		private void enterStage(int place) throws IOException {
			entering++;
			farmShown = false;
			leaveArea();
			this.place = place;
			x = ENTRY_X;
			y = ENTRY_Y;
			Reply data = new Reply();
			data.writeByte(place);
			data.writeByte(0);
			data.writeShort(x);
			data.writeShort(y);
			synchronized (GameServer.this) {
				if (place == FARM_PLACE) {
					data.writeShort(1);
					writeCharacter(data, account.id, account.name, account.parts, x, y);
				} else {
					List<Session> others = atStage();
					data.writeShort(others.size() + 1);
					for (Session s : others) {
						writeCharacter(data, s.account.id, s.account.name, s.account.parts, s.x, s.y);
					}
					area.add(this);
					writeCharacter(data, RESIDENT_ID, RESIDENT_NAME, RESIDENT_PARTS, residentX, ENTRY_Y);
				}
			}
			data.send(PLACE);
			if (place != FARM_PLACE) {
				arrive();
			}
		}

		/**
		 * The player who entered a stage, or whose parts changed, comes to the others at it as he
		 * looks (a character they have already is replaced: GameScreen.dismissUnit).
		 */
		private void arrive() throws IOException {
			Reply data = new Reply();
			writeCharacter(data, account.id, account.name, account.parts, x, y);
			sendArea(ARRIVE, data.bytes(), false);
		}

		/**
		 * Where the player walked to, printed as the other requests; the others in the area see
		 * the step, and the resident walks to the tile two east of it.
		 */
		private void walk(int toX, int toY, int direction, int action) throws IOException {
			System.out.println("request " + WALK + ": " + toX + " " + toY + " " + direction + " " + action);
			x = toX;
			y = toY;
			synchronized (GameServer.this) {
				if (!area.contains(this)) {
					return;
				}
				int resident = (x / TILE + 2) * TILE + TILE / 2;
				for (Session s : atStage()) {
					if (s != this) {
						s.step(account.id, x, y, direction, action);
					}
					if (resident != residentX) {
						s.step(RESIDENT_ID, resident, ENTRY_Y, 0, 0);
					}
				}
				residentX = resident;
			}
		}

		/** A challenge or its acceptance, printed, goes to the player at the stage it names. */
		private void challenge(int kind, int id) throws IOException {
			System.out.println("request " + CHALLENGE + ": " + kind + " " + id);
			Reply data = new Reply();
			data.writeByte(kind);
			data.writeInt(account.id);
			synchronized (GameServer.this) {
				for (Session s : atStage()) {
					if (s.account.id == id) {
						s.send(CHALLENGE, data.bytes());
					}
				}
			}
		}

		/** The image of the place an accepted challenge leads to. */
		private void sendPlaceImage(byte kind) throws IOException {
			System.out.println("request " + CHALLENGE_PLACE + ": " + kind);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(PAGE_SIZE, PAGE_SIZE, BufferedImage.TYPE_INT_ARGB), "png", png);
			Reply data = new Reply();
			data.writeShort(RESOURCE_VERSION);
			data.writeInt(png.size());
			png.writeTo(data);
			data.send(PLACE_IMAGE);
		}

		/**
		 * A status passed on, printed; to the resident's id, his dialog, and to a character asked
		 * for from outside the stages (the game menu), the dialog of that character.
		 */
		private void talk(int id) throws IOException {
			System.out.println("request " + STATUS + ": " + id);
			if (id == RESIDENT_ID) {
				sendDialog(id, DIALOG, DIALOG_LINE, DIALOG_CHOICES);
			} else if (place == NOWHERE) {
				sendDialog(id, MENU_DIALOG, MENU_LINE, MENU_CHOICES);
			}
		}

		private void sendDialog(int id, int dialog, String line, String[] choices) throws IOException {
			Reply data = new Reply();
			data.writeInt(id);
			data.writeInt(dialog);
			data.writeUTF(line);
			data.writeShort(choices.length);
			for (String choice : choices) {
				data.writeUTF(choice);
			}
			data.send(STATUS);
		}

		/**
		 * The regions (-40): [count:short], each [id:short][name][UTF][x:short][y:short][range
		 * x:8][range y:8][seconds:short][tile:short][kind:8][point count:8] (GameDataStore).
		 */
		private void sendRegions() throws IOException {
			Reply data = new Reply();
			data.writeShort(1);
			data.writeShort(REGION_ID);
			data.writeUTF(REGION_NAME);
			data.writeUTF("");
			data.writeShort(0);
			data.writeShort(0);
			data.writeByte(1);
			data.writeByte(1);
			data.writeShort(-1);
			data.writeShort(TILE_ID);
			data.writeByte(REGION_KIND);
			data.writeByte(0);
			data.send(REGIONS);
		}

		/**
		 * The owner's place: none of its values, the first view, the objects its owner placed in it
		 * and no one in it.
		 */
		private void sendOwnPlace(int owner) throws IOException {
			System.out.println("request " + OWN_PLACE + ": " + owner);
			List<int[]> objects = new ArrayList<int[]>();
			synchronized (GameServer.this) {
				for (Account a : accounts.values()) {
					objects = a.id == owner ? a.objects : objects;
				}
			}
			Reply data = new Reply();
			data.writeByte(0);
			data.writeInt(owner);
			data.writeShort(0);
			data.writeByte(0);
			data.writeShort(objects.size());
			for (int[] object : objects) {
				data.writeShort(object[0]);
				data.writeByte(object[1]);
				data.writeByte(object[2]);
				data.writeByte(object[3]);
			}
			data.writeShort(0);
			data.send(OWN_PLACE);
		}

		/** The player leaves his own place: printed, and answered with a note. */
		private void leavePlace(DataInputStream body) throws IOException {
			StringBuilder line = new StringBuilder("request " + LEAVE_PLACE + ": " + body.readShort());
			for (int i = body.readShort(); i > 0; i--) {
				line.append(' ').append(body.readByte());
			}
			System.out.println(line);
			Reply data = new Reply();
			data.writeShort(LEFT);
			data.writeUTF("You are back in the area.");
			data.send(LEAVE_PLACE);
		}

		/** An object placed in the player's own place, which keeps it and shows it. */
		private void placeObject(short region, byte column, byte row, byte turn) throws IOException {
			System.out.println("request " + PLACE_OBJECT + ": " + region + " " + column + " " + row + " " + turn);
			showObject(region, column, row, turn);
		}

		/** An object sent back to its place, which keeps it there and shows it. */
		private void sendObject(short region, byte column, byte row, byte transform) throws IOException {
			System.out.println("request " + OBJECT + ": " + region + " " + column + " " + row + " " + transform);
			showObject(region, column, row, transform);
		}

		/** The object kept at its tile in the given turn, and the object the place shows there. */
		private void showObject(short region, byte column, byte row, byte turn) throws IOException {
			keepObject(region, column, row, turn);
			Reply data = new Reply();
			data.writeShort(region);
			data.writeByte(column);
			data.writeByte(row);
			data.send(OBJECT);
		}

		/** The object takes its tile in the player's place, in place of the one that stood there. */
		private void keepObject(int region, int column, int row, int turn) {
			if (account == null) {
				return;
			}
			for (int i = account.objects.size() - 1; i >= 0; i--) {
				if (account.objects.get(i)[1] == column && account.objects.get(i)[2] == row) {
					account.objects.remove(i);
				}
			}
			account.objects.add(new int[] { region, column, row, turn });
		}

		/**
		 * A choice of a dialog (the NPC's id, the dialog's, the choice), printed as the others; the
		 * NPC's shop and trade are answered, and a world map place's first entry.
		 */
		private void choose(int npc, int dialog, int choice) throws IOException {
			System.out.println("request " + COMMAND + ": " + npc + " " + dialog + " " + choice);
			if (npc == RESIDENT_ID && dialog == DIALOG && choice == SHOP_CHOICE) {
				sendShop();
			} else if (npc == RESIDENT_ID && dialog == DIALOG && choice == TRADE_CHOICE) {
				sendOffer();
			} else if (npc == RESIDENT_ID && dialog == DIALOG && choice == RACE_CHOICE) {
				sendList(STATE_LIST, "states", Arrays.asList(new int[][] { { RACE_STATE } }));
			} else if (npc == RESIDENT_ID && dialog == DIALOG && choice == TRAVEL_CHOICE && exit(place) != NOWHERE) {
				sendList(exit(place), "exit", Arrays.asList(new int[][] { { RACE_STATE } }), EXIT_ENTRY);
			} else if (dialog == PLACE_MENU && choice == GO_THERE && npc >= FIRST_GAME_PLACE && npc <= LAST_GAME_PLACE) {
				leaveArea();
				changeState(GAME_MENU);
			}
		}

		/** The stage the given one leads to, or NOWHERE. */
		private int exit(int from) {
			for (int[] exit : EXITS) {
				if (exit[0] == from) {
					return exit[1];
				}
			}
			return NOWHERE;
		}

		/** The shop's list: the parts of the categories it sells, with their names as labels. */
		private void sendShop() throws IOException {
			List<int[]> wares = new ArrayList<>();
			for (int[] part : PARTS) {
				for (int category : SOLD) {
					if (part[1] == category) {
						wares.add(part);
					}
				}
			}
			sendList(SHOP_LIST, "shop", wares);
		}

		/** A list of the given type: the parts given, owned by no one, with their names as labels. */
		private void sendList(int type, String title, List<int[]> wares) throws IOException {
			sendList(type, title, wares, NO_OWNER);
		}

		private void sendList(int type, String title, List<int[]> wares, int owner) throws IOException {
			Reply data = new Reply();
			data.writeByte(SHOWN);
			data.writeInt(type);
			data.writeUTF(title);
			data.writeShort(wares.size());
			for (int[] part : wares) {
				data.writeShort(part[0]);
			}
			data.writeInt(owner);
			data.writeShort(wares.size());
			for (int[] part : wares) {
				data.writeUTF("part " + part[0]);
			}
			data.send(COMMAND);
		}

		/**
		 * A part bought at its first price, when the player has the money; one he can't pay, one
		 * at the second price, or an item the shop does not sell, is refused with a notice.
		 */
		private void purchase(int item, int price) throws IOException {
			System.out.println("request " + PURCHASE + ": " + item + " " + price);
			int[] part = null;
			for (int[] p : PARTS) {
				if (p[0] == item) {
					part = p;
				}
			}
			if (part == null) {
				notice("Item " + item + " is not sold here.");
			} else if (price != FIRST_PRICE) {
				notice("Part " + item + " is sold for coins only.");
			} else if (part[2] > account.money) {
				notice("Part " + item + " costs " + part[2] + " coins; you have " + account.money + ".");
			} else {
				account.money -= part[2];
				give(item, "Bought part " + item + ".");
			}
		}

		/** The item becomes the player's: a purchase's answer, with a notice, his money and look. */
		private void give(int item, String notice) throws IOException {
			account.parts.add(item);
			int face = 0;
			for (int[] p : PARTS) {
				if (p[1] == FACE) {
					face = p[0];
					break;
				}
			}
			Reply data = new Reply();
			data.writeShort(item);
			data.writeUTF(notice);
			data.writeInt(account.money);
			data.writeInt(NONE);
			data.writeShort(face);
			data.send(PURCHASE);
			arrive();
		}

		/** A notice the player reads in the area. */
		private void notice(String text) throws IOException {
			Reply data = new Reply();
			data.writeUTF(text);
			data.send(NOTICE);
		}

		/** The trade's item and the cast share their command: a bait is cast. */
		private void offerOrCast(int item, int tab) throws IOException {
			if (Arrays.binarySearch(BAITS, item) >= 0) {
				cast(item, tab);
			} else {
				move(item, tab);
			}
		}

		/** An item moves from the player's items into his offer, or back, where it is his again. */
		private void move(int item, int tab) throws IOException {
			System.out.println("request " + OFFER + ": " + item + " " + tab);
			if (tab == FROM_ITEMS) {
				account.parts.remove((Integer) item);
				account.offer.add(item);
				arrive();
			} else if (account.offer.remove((Integer) item)) {
				give(item, "Part " + item + " is back among your items.");
			}
			sendOffer();
		}

		private void sendOffer() throws IOException {
			Reply data = new Reply();
			data.writeByte(account.offer.size());
			for (int item : account.offer) {
				data.writeShort(item);
			}
			data.send(OFFER);
		}

		void step(int id, int toX, int toY, int direction, int action) throws IOException {
			Reply data = new Reply();
			data.writeInt(id);
			data.writeInt(toX);
			data.writeInt(toY);
			data.writeInt(direction);
			data.writeShort(action);
			data.send(STEP);
		}

		/** The player leaves the area: the others at his stage see him go. */
		void leaveArea() {
			synchronized (GameServer.this) {
				if (!area.remove(this)) {
					place = NOWHERE;
					return;
				}
			}
			try {
				Reply data = new Reply();
				data.writeInt(account.id);
				sendArea(GONE, data.bytes(), false);
			} catch (IOException e) {
				System.out.println("leave not sent: " + e);
			}
			place = NOWHERE;
		}

		/** A character as PacketHandler2.readCharacter reads it, wearing the given parts. */
		private void writeCharacter(DataOutputStream data, int id, String name, List<Integer> parts, int x, int y) throws IOException {
			data.writeInt(id);
			data.writeUTF(name);
			data.writeByte(parts.size());
			for (int part : parts) {
				data.writeShort(part);
			}
			data.writeShort(x);
			data.writeShort(y);
			data.writeByte(0);
			data.writeByte(0);
			data.writeShort(0);
			data.writeShort(0);
		}

		/**
		 * The area's map: open floor, the row north of the entry the water's edge. Its mode is the
		 * stage it is the map of (Board.load asks for the stage's id plus one), which
		 * GameScreen.loadMapData keeps as processTurn does.
		 */
		private void sendMap(int map) throws IOException {
			Reply data = new Reply();
			data.writeByte(map);
			data.writeByte(map - 1);
			data.writeByte(MAP_WIDTH);
			data.writeShort(MAP_WIDTH * MAP_HEIGHT);
			for (int i = 0; i < MAP_WIDTH * MAP_HEIGHT; i++) {
				data.writeByte(i / MAP_WIDTH == ENTRY_Y / TILE - 1 ? WATER_EDGE : FLOOR);
			}
			data.send(MAP);
		}

		/** The player's state goes to the others in the area. */
		private void seat(int state) throws IOException {
			System.out.println("request " + SEAT + ": " + state);
			Reply data = new Reply();
			data.writeInt(account.id);
			data.writeByte(state);
			sendArea(SEAT, data.bytes(), false);
		}

		/**
		 * A cast with a bait: the float and bite frames and the caster's line go to the players in
		 * the area, the success to the caster, and a fish bites after BITE_SECONDS; without a rod
		 * among his parts the cast fails.
		 */
		private void cast(int bait, int count) throws IOException {
			System.out.println("request " + OFFER + ": " + bait + " " + count);
			if (!account.parts.contains(ROD)) {
				Reply failed = new Reply();
				failed.writeBoolean(false);
				failed.writeUTF("You have no rod to fish with.");
				failed.send(CAST_RESULT);
				return;
			}
			fishing = true;
			Reply frames = new Reply();
			frames.writeInt(account.id);
			frames.writeShort(PAGE_SIZE / 2);
			frames.writeShort(PAGE_SIZE);
			frames.writeByte(2);
			writeBlankImage(frames);
			writeBlankImage(frames);
			sendArea(FLOAT, frames.bytes(), true);
			Reply line = new Reply();
			line.writeInt(account.id);
			sendArea(LINE, line.bytes(), true);
			Reply result = new Reply();
			result.writeBoolean(true);
			result.send(CAST_RESULT);
			Thread bite = new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(BITE_SECONDS * 1000L);
						bite();
					} catch (Exception e) {
						System.out.println("no bite: " + e);
					}
				}
			});
			bite.setDaemon(true);
			bite.start();
		}

		/** A fish bites the line, if it is still out. */
		void bite() throws IOException {
			if (fishing) {
				Reply data = new Reply();
				data.writeInt(account.id);
				data.writeShort(FISH);
				sendArea(BITE, data.bytes(), true);
			}
		}

		/** The pull brings the line in, with the fish if one bit. */
		private void pull() throws IOException {
			if (fishing) {
				fishing = false;
				Reply data = new Reply();
				data.writeInt(account.id);
				sendArea(CATCH, data.bytes(), true);
			}
		}

		/** A reply to the players at this one's stage, this one too or not. */
		private void sendArea(byte command, byte[] payload, boolean self) throws IOException {
			synchronized (GameServer.this) {
				for (Session s : atStage()) {
					if (self || s != this) {
						s.send(command, payload);
					}
				}
			}
		}

		/** The players in the area who stand at this one's stage: each stage keeps its own. */
		private List<Session> atStage() {
			List<Session> here = new ArrayList<Session>();
			synchronized (GameServer.this) {
				for (Session s : area) {
					if (s.place == place) {
						here.add(s);
					}
				}
			}
			return here;
		}

		private void quickPlay() throws IOException {
			enter(QUICK_PLAY, createGuest());
		}

		/**
		 * The logged-in account takes the new password when the old one is its own; the answer
		 * tells which.
		 */
		private void changePassword(String old, String fresh) throws IOException {
			boolean changed;
			synchronized (GameServer.this) {
				changed = account != null && account.password.equals(old);
				if (changed) {
					account.password = fresh;
				}
			}
			Reply data = new Reply();
			data.writeUTF(changed ? "The password is changed." : "The old password is wrong.");
			data.send(CHANGE_PASSWORD);
		}

		private void refuse(byte command, String reason) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeByte(REFUSED);
			data.writeUTF(reason);
			send(command, bytes.toByteArray());
		}

		/**
		 * Accepts the log-in: the reply carries the player the client plays as; quick play adds
		 * the password of the account made for it, which the client remembers; then his money and
		 * his character's parts, which the account keeps.
		 */
		private void enter(byte command, Account found) throws IOException {
			account = found;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeByte(ACCEPTED);
			data.writeInt(found.id);
			data.writeUTF(found.name);
			data.writeByte(found.stage);
			if (command == QUICK_PLAY) {
				data.writeUTF(found.password);
			}
			data.writeInt(found.money);
			data.writeByte(found.parts.size());
			for (int part : found.parts) {
				data.writeShort(part);
			}
			send(command, bytes.toByteArray());
		}

		/**
		 * The list of resources (-11): image pages by id and version, the versions of the
		 * tiles, sprites, blocks, regions and spawns lists, a second page list and an int the
		 * client skips. The stand-in has one image page.
		 */
		private void sendResourceList() throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeByte(1);
			data.writeShort(PAGE_ID);
			data.writeShort(RESOURCE_VERSION);
			for (int i = 0; i < 5; i++) {
				data.writeShort(RESOURCE_VERSION);
			}
			data.writeByte(0);
			data.writeInt(0);
			send(RESOURCE_LIST, bytes.toByteArray());
		}

		/**
		 * The farm's resource list (51, asked for with the client's cache key): its image pages by
		 * id and version, then the version of its data and a stamp. The client then asks for each
		 * page (54), the tiles (-15) and the data (76), and says when all have come (77).
		 */
		private void sendFarmResources(String cacheKey) throws IOException {
			System.out.println("request " + FARM_RESOURCES + ": " + cacheKey);
			onFarm = true;
			Reply data = new Reply();
			data.writeByte(1);
			data.writeShort(0);
			data.writeShort(RESOURCE_VERSION);
			data.writeInt(RESOURCE_VERSION);
			data.writeInt(RESOURCE_VERSION);
			data.send(FARM_RESOURCES);
		}

		/** An image page of the farm (54): its index, its version and a blank, transparent PNG. */
		private void sendFarmImage(int index) throws IOException {
			System.out.println("request " + BATTLE_IMAGE + ": " + index);
			Reply data = new Reply();
			data.writeShort(index);
			data.writeShort(RESOURCE_VERSION);
			writeBlankImage(data);
			data.send(BATTLE_IMAGE);
		}

		/** An image region of the farm (82): its id and a blank, transparent PNG. */
		private void sendRegion(int id) throws IOException {
			System.out.println("request " + BATTLE_REGION + ": " + id);
			Reply data = new Reply();
			data.writeShort(id);
			writeBlankImage(data);
			data.send(BATTLE_REGION);
		}

		/** The farm's tiles (55): one frame, 24 pixels square at the top left of page 0. */
		private void sendFarmTiles() throws IOException {
			Reply data = new Reply();
			data.writeShort(1);
			data.writeShort(0);
			data.writeShort(0);
			data.writeByte(0);
			data.writeByte(0);
			data.writeByte(24);
			data.writeByte(24);
			data.send(FARM_TILES);
		}

		/**
		 * The farm's data (56), as ResourceLoader.readSprites reads it: the crops (id, name, two
		 * bytes, minutes to grow, minutes to spoil or -1, a pair, offsets, eight frames), the pairs,
		 * the buildings (id, name, shop text, build cost, size, three images, level, three rows of
		 * twelve layout bytes, kind, price, upkeep, minutes), the tools (id, image, kind 0, what
		 * they mend, name, position), and the lists the stand-in leaves empty.
		 */
		private void sendFarmData() throws IOException {
			System.out.println("request " + BATTLE_SPRITES + ":");
			Reply data = new Reply();
			data.writeShort(CROPS.length);
			for (int crop : CROPS) {
				data.writeByte(crop);
				data.writeUTF("crop " + crop);
				data.writeByte(0);
				data.writeByte(0);
				data.writeShort(CROP_MINUTES);
				data.writeShort(-1);
				data.writeShort(0);
				data.writeShort(0);
				data.writeShort(0);
				for (int frame = 0; frame < 8; frame++) {
					data.writeShort(0);
				}
			}
			data.writeShort(0);
			for (int i = 0; i < CROPS.length; i++) {
				data.writeShort(0);
			}
			data.writeShort(BUILDINGS.length);
			for (int[] building : BUILDINGS) {
				data.writeByte(building[0]);
				data.writeUTF("building " + building[0]);
				data.writeUTF("");
				data.writeInt(0);
				data.writeShort(0);
				data.writeShort(1);
				data.writeShort(1);
				for (int image = 0; image < 3; image++) {
					data.writeShort(building[0]);
				}
				data.writeByte(0);
				data.write(new byte[3 * 12]);
				data.writeByte(building[1]);
				data.writeShort(0);
				data.writeShort(0);
				data.writeShort(CROP_MINUTES);
			}
			data.writeByte(TOOLS.length);
			for (int[] tool : TOOLS) {
				data.writeShort(tool[0]);
				data.writeShort(tool[0]);
				data.writeByte(0);
				data.writeByte(tool[1]);
				data.writeUTF("tool " + tool[0]);
				data.writeShort(0);
				data.writeShort(0);
			}
			data.writeByte(0);
			data.writeByte(0);
			data.writeShort(0);
			data.writeByte(0);
			data.send(FARM_DATA);
		}

		/**
		 * The lists of the farm (60), once its resources are in: the seeds in store (byte id, short
		 * count), a list the client replaces (none), the money, level and rank, the tools, a list
		 * the client replaces (none), the bid, an int, the hunt flag, level and rank again, the
		 * barn (none) and the other goods (none).
		 */
		private void sendFarmLists() throws IOException {
			System.out.println("request " + BATTLE_LOADED + ":");
			if (account == null) {
				return;
			}
			Farm farm = account.farm;
			Reply data = new Reply();
			data.writeByte(CROPS.length);
			for (int i = 0; i < CROPS.length; i++) {
				data.writeByte(CROPS[i]);
				data.writeShort(farm.seeds[i]);
			}
			data.writeByte(0);
			data.writeInt(account.money);
			data.writeByte(1);
			data.writeByte(0);
			data.writeByte(TOOLS.length);
			for (int[] tool : TOOLS) {
				data.writeShort(tool[0]);
				data.writeShort(TOOL_USES);
			}
			data.writeByte(0);
			data.writeByte(0);
			data.writeInt(0);
			data.writeBoolean(false);
			data.writeShort(1);
			data.writeByte(0);
			data.writeByte(0);
			data.writeByte(0);
			data.send(FARM_LISTS);
		}

		/** A poll's answer: the player's session (its id) and the changes of place it has asked for. */
		private void answerPoll() throws IOException {
			if (account == null) {
				return;
			}
			Reply data = new Reply();
			data.writeInt(account.id);
			data.writeInt(places);
			data.send(POLL);
		}

		/**
		 * A change of place (Combat.queue): to the area's place, to the farm's, to a stage itself
		 * or to the one the player's stage leads to, the answer is that stage; when the player has confirmed leaving the farm, the
		 * state it asked for, which the client switches to (DataLoader).
		 */
		private void goToPlace(int place, int value) throws IOException {
			System.out.println("request " + PLACE + ": " + place + " " + value);
			boolean exit = value == EXIT_ENTRY && place == exit(this.place);
			if ((place != AREA && place != FARM_PLACE && value != STAGE_ENTRY && !exit) || account == null) {
				return;
			}
			Farm farm = account.farm;
			if (place == FARM_PLACE && farm.leavingFor != -1) {
				send(CLIENT_TYPE, new byte[] { (byte) farm.leavingFor });
				farm.leavingFor = -1;
				onFarm = false;
				return;
			}
			enterStage(place);
		}

		/**
		 * The farm of a player (61): the owner's id, the plots (a crop's id with its age in
		 * minutes, growth, progress and three flags, or -1 for an empty plot), the buildings (kind,
		 * score, state, a byte, offset and three flags), the columns the farm has grown by on the
		 * right and the left, the timer (seven shorts, the fourth its goods, none, the last its minutes)
		 * and each plot's kind (its upgrades). The stand-in has the one farm, the player's own:
		 * another id has none.
		 */
		private void sendFarm(int owner) throws IOException {
			System.out.println("request " + BATTLE_TOGGLE + ": " + owner);
			if (account == null) {
				return;
			}
			Reply data = new Reply();
			if (owner != account.id) {
				data.writeInt(-1);
			} else {
				// the player's own farm: the client shows it, or reads it at the farm's place
				onFarm = true;
				place = NOWHERE;
				int[] plots = account.farm.plots;
				data.writeInt(owner);
				data.writeByte(plots.length);
				for (int i = 0; i < plots.length; i++) {
					data.writeByte(plots[i]);
					if (plots[i] != Farm.EMPTY) {
						data.writeShort(0);
						data.writeByte(0);
						data.writeByte(account.farm.progress[i]);
						data.writeBoolean(false);
						data.writeBoolean(false);
						data.writeBoolean(false);
					}
				}
				data.writeByte(BUILDINGS.length);
				for (int[] building : BUILDINGS) {
					data.writeByte(building[0]);
					data.writeInt(0);
					data.writeByte(0);
					data.writeByte(0);
					data.writeByte(0);
					data.writeBoolean(false);
					data.writeBoolean(false);
					data.writeBoolean(false);
				}
			}
			data.writeByte(0);
			data.writeByte(0);
			for (int i = 0; i < 7; i++) {
				data.writeShort(0);
			}
			if (owner == account.id) {
				for (int i = 0; i < PLOTS; i++) {
					data.writeByte(PLOT_KIND);
				}
			}
			data.send(FARM_STATE);
		}

		/** The goods of the farm's timer collected (85): what it has made, none. */
		private void collectGoods() throws IOException {
			System.out.println("request " + FARM_GOODS + ":");
			if (account == null) {
				return;
			}
			Reply data = new Reply();
			data.writeShort(TIMER_GOODS);
			data.writeShort(0);
			data.send(FARM_GOODS);
		}

		/** Target mode's request (-104) for the player's own id: he goes to the target stage. */
		private void goToTarget(int id) throws IOException {
			System.out.println("request " + TARGET + ": " + id);
			if (account != null && id == account.id) {
				enterStage(TARGET_STAGE);
			}
		}

		/** A seed planted in a plowed plot, or a plot plowed (-1): the farm keeps it and says so (64). */
		private void plant(int owner, int plot, int crop) throws IOException {
			System.out.println("request " + BATTLE_ASSIGN + ": " + owner + " " + plot + " " + crop);
			if (account == null || owner != account.id || !account.farm.plant(plot, crop)) {
				return;
			}
			Reply data = new Reply();
			data.writeInt(owner);
			data.writeByte(plot);
			data.writeByte(crop);
			data.send(FARM_PLANTED);
		}

		/** The player asks to leave the farm for another state: the farm asks it to confirm (67). */
		private void askToLeave(int state) throws IOException {
			System.out.println("request " + CLIENT_TYPE + ": " + state);
			account.farm.leavingFor = state;
			Reply data = new Reply();
			data.writeInt(account.id);
			data.send(FARM_LEAVE);
		}

		/** An image asked for by id (-98): its id and PNG bytes; the blank image. */
		private void sendImage(short id) throws IOException {
			Reply data = new Reply();
			data.writeShort(id);
			writeBlankImage(data);
			data.send(IMAGE);
		}

		/** An image page (-14): its id, version and PNG bytes; a blank, transparent image. */
		private void sendPage(short id) throws IOException {
			Reply data = new Reply();
			data.writeShort(id);
			data.writeShort(RESOURCE_VERSION);
			writeBlankImage(data);
			data.send(IMAGE_PAGE);
		}

		/** A blank, transparent image of PAGE_SIZE pixels square as [length:short][PNG bytes]. */
		private void writeBlankImage(Reply data) throws IOException {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(PAGE_SIZE, PAGE_SIZE, BufferedImage.TYPE_INT_ARGB), "png", png);
			data.writeShort(png.size());
			png.writeTo(data);
		}

		/** The tiles (-15): [count:short], each [id:short][page:short][x:u8][y:u8][w:8][h:8]. */
		private void sendTiles() throws IOException {
			Reply data = new Reply();
			data.writeShort(1);
			data.writeShort(TILE_ID);
			data.writeShort(PAGE_ID);
			data.writeByte(0);
			data.writeByte(0);
			data.writeByte(TILE_SIZE);
			data.writeByte(TILE_SIZE);
			data.send(TILES);
		}

		/**
		 * The parts (-16): [count:short], each [id:short][price:int][short][template:short, -1 for
		 * a part of its own][name][kind:8][category:8][x:8][side:8, 0 for both][icon:short] and
		 * fifteen frames of [tile:short][x:8][y:8]. The ids run from 0 to the highest without a
		 * gap, as the race's BattleScreen.createUnits reads every one: an id no part has is a
		 * panel, [id][0:int][0:short][-2][name][kind:8][icon:short], which no part list takes up.
		 */
		private void sendParts() throws IOException {
			int last = 0;
			for (int[] part : PARTS) {
				last = Math.max(last, part[0]);
			}
			Reply data = new Reply();
			data.writeShort(last + 1);
			for (int id = 0; id < last; id++) {
				if (!isPart(id)) {
					data.writeShort(id);
					data.writeInt(0);
					data.writeShort(0);
					data.writeShort(-2);
					data.writeUTF("");
					data.writeByte(0);
					data.writeShort(TILE_ID);
				}
			}
			for (int[] part : PARTS) {
				data.writeShort(part[0]);
				data.writeInt(part[2]);
				data.writeShort(0);
				data.writeShort(-1);
				data.writeUTF("part " + part[0]);
				data.writeByte(0);
				data.writeByte(part[1]);
				data.writeByte(0);
				data.writeByte(0);
				data.writeShort(-1);
				for (int i = 0; i < FRAMES; i++) {
					data.writeShort(TILE_ID);
					data.writeByte(0);
					data.writeByte(0);
				}
			}
			data.send(SPRITES);
		}

		/**
		 * A new player's character (-35): [byte][count:8][part:short]... It is made, and its parts
		 * kept, when every part is one the stand-in lists; the reply is the player's stage, 0 while
		 * it has none.
		 */
		private void newCharacter(DataInputStream body) throws IOException {
			body.readByte();
			int count = body.readUnsignedByte();
			List<Integer> parts = new ArrayList<Integer>();
			boolean known = count > 0;
			for (int i = 0; i < count; i++) {
				parts.add((int) body.readShort());
				known &= isPart(parts.get(i));
			}
			if (known) {
				account.stage = 1;
				account.parts.addAll(parts);
			}
			Reply data = new Reply();
			data.writeByte(account.stage);
			data.send(NEW_CHARACTER);
		}

		/**
		 * A line said goes to every player at the speaker's stage, him too: [speaker id][text]; the
		 * resident repeats it.
		 */
		private void say(String text) throws IOException {
			Reply data = new Reply();
			data.writeInt(account.id);
			data.writeUTF(text);
			Reply resident = new Reply();
			resident.writeInt(RESIDENT_ID);
			resident.writeUTF(text);
			synchronized (GameServer.this) {
				for (Session s : atStage()) {
					s.send(CHAT, data.bytes());
					s.send(CHAT, resident.bytes());
				}
			}
		}

		/** A private message goes to the peer in the area: [sender id][sender name][text]. */
		private void tell(int peerId, String text) throws IOException {
			Reply data = new Reply();
			data.writeInt(account.id);
			data.writeUTF(account.name);
			data.writeUTF(text);
			synchronized (GameServer.this) {
				for (Session s : area) {
					if (s.account.id == peerId) {
						s.send(PRIVATE, data.bytes());
					}
				}
			}
		}

		/** Tiles, sprites, blocks, regions and spawns each come as [count:short][entries]. */
		private void sendEmptyList(byte command) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new DataOutputStream(bytes).writeShort(0);
			send(command, bytes.toByteArray());
		}

		/** A reply's payload, written as DataOutput; send hands it to the client. */
		final class Reply extends DataOutputStream {
			Reply() {
				super(new ByteArrayOutputStream());
			}

			void send(byte command) throws IOException {
				Session.this.send(command, bytes());
			}

			byte[] bytes() {
				return ((ByteArrayOutputStream) out).toByteArray();
			}
		}

		/** The rooms (6): [count] then [room][mark][game] each, the game being the list's section. */
		private void sendRoomList() throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeByte(SEATS.length * ROOMS);
			synchronized (GameServer.this) {
				for (int room = 1; room <= SEATS.length * ROOMS; room++) {
					int mark = ROOM_EMPTY;
					for (Table t : tables) {
						if (t.room == room && t.owner != EMPTY_SEAT) {
							mark = Math.max(mark, t.password.length() > 0 ? ROOM_LOCKED : ROOM_WAITING);
						}
					}
					data.writeByte(room);
					data.writeByte(mark);
					data.writeByte((room - 1) / ROOMS);
				}
			}
			send(ROOM_LIST, bytes.toByteArray());
		}

		/**
		 * Quick join: the room where most players wait for one more at a table other than the
		 * player's own (auto-play asks again from its table), else the first.
		 */
		private int busiestRoom() {
			synchronized (GameServer.this) {
				int best = 1;
				int most = 0;
				for (Table t : tables) {
					int seated = seated(t);
					if (t != table && seated > most && seated < t.seats.length) {
						best = t.room;
						most = seated;
					}
				}
				return best;
			}
		}

		/**
		 * Seats the player at a table of the room with a free seat and no password (the join
		 * carries none), other than the table the player has just left (a new table when there is
		 * none), and sends the table to all who sit at it.
		 */
		private void join(int room) throws IOException {
			if (account == null || room < 1 || room > SEATS.length * ROOMS) {
				return;
			}
			Table found = null;
			synchronized (GameServer.this) {
				leaveTable();
				for (Table t : tables) {
					if (t.room == room && t != left && seated(t) < t.seats.length && t.password.isEmpty() && found == null) {
						found = t;
					}
				}
				if (found == null) {
					int number = 0;
					for (Table t : tables) {
						if (t.room == room) {
							number++;
						}
					}
					tables.add(found = new Table(room, number));
				}
				for (int i = 0; i < found.seats.length; i++) {
					if (found.seats[i] == null) {
						found.seats[i] = this;
						found.ready[i] = false;
						break;
					}
				}
				if (found.owner == EMPTY_SEAT) {
					found.owner = account.id;
				}
				table = found;
			}
			sendTable(found);
		}

		/** A request made at a table: [room][table] then its own payload. */
		private void atTable(byte command, DataInputStream body) throws IOException {
			int room = body.readByte();
			int number = body.readByte();
			Table t = table;
			if (t == null || t.room != room || t.number != number) {
				return;
			}
			boolean owner = t.owner == account.id;
			switch (command) {
				case ROOM_CHAT:
					String text = body.readUTF();
					ByteArrayOutputStream bytes = tableFrame(t);
					DataOutputStream data = new DataOutputStream(bytes);
					data.writeInt(account.id);
					data.writeUTF(text);
					sendOthers(t, ROOM_CHAT, bytes.toByteArray());
					return;
				case KICK:
					int id = body.readInt();
					Session kicked = owner && id != account.id ? seatedAs(t, id) : null;
					if (kicked != null) {
						kicked.leaveTable();
						kicked.sendRoomList();
					}
					return;
				case READY:
					setReady(t, body.readBoolean());
					return;
				case PASSWORD:
					String password = body.readUTF();
					if (owner) {
						t.password = password;
					}
					return;
				case BET:
					int bet = body.readInt();
					if (owner && bet >= 0) {
						setBet(t, bet);
					}
					return;
				case START:
					if (owner) {
						start(t);
					}
					return;
				case LEAVE:
					leaveTable();
					return;
				case OPTION:
					int option = body.readByte();
					if (owner) {
						t.option = option;
					}
					return;
				case DRAW:
				case CLEARED:
				case TAKE:
				case SHIFT:
					move(t, command, body);
					return;
				case HAND_PLAY:
					if (t.game != HAND_GAME) {
						move(t, command, body);
						return;
					}
					byte[] cards = new byte[body.readByte()];
					body.readFully(cards);
					handPlay(t, cards);
					return;
				case HAND_PASS:
					if (t.game != HAND_GAME) {
						move(t, command, body);
						return;
					}
					handPass(t);
					return;
				case HAND_DEALT:
					// nothing to answer
					return;
			}
		}

		/**
		 * A player joins the race (1): while its bets are open, the six runners ([0] then each
		 * [number][level][sprite:short][kind:short]) and the seconds left to bet. The first to
		 * join opens a race, which starts when its bets close.
		 */
		private void joinRace() throws IOException {
			final Race joined;
			boolean opened = false;
			synchronized (GameServer.this) {
				if (race == null) {
					race = new Race();
					opened = true;
				}
				joined = race;
				joined.racers.add(this);
			}
			if (opened) {
				Thread starter = new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(BETTING_SECONDS * 1000L);
							startRace(joined);
						} catch (Exception e) {
							System.out.println("race not run: " + e);
						}
					}
				});
				starter.setDaemon(true);
				starter.start();
			}
			Reply data = new Reply();
			data.writeByte(0);
			for (int runner = 0; runner < RUNNERS; runner++) {
				data.writeByte(runner);
				data.writeByte(1);
				data.writeShort(runner);
				data.writeShort(0);
			}
			data.writeShort((int) Math.max(0, (joined.start - System.currentTimeMillis()) / 1000));
			data.send(RACE);
		}

		/** A runner's card (2): [level:short][name][attack:short][rank][element][kind]. */
		private void sendRunner(int runner) throws IOException {
			Reply data = new Reply();
			data.writeShort(1);
			data.writeUTF("runner " + (runner + 1));
			data.writeShort(0);
			data.writeByte(0);
			data.writeByte(0);
			data.writeByte(0);
			data.send(RACE_RUNNER);
		}

		/** A bet while the bets are open: each player in the race gets the runner's total (5). */
		private void bet(int runner, int amount) throws IOException {
			Race r;
			int total;
			synchronized (GameServer.this) {
				r = race;
				if (r == null || !r.racers.contains(this) || runner < 0 || runner >= RUNNERS || amount <= 0) {
					return;
				}
				r.totals[runner] += amount;
				if (!r.bets.containsKey(this)) {
					r.bets.put(this, new int[RUNNERS]);
				}
				r.bets.get(this)[runner] += amount;
				total = r.totals[runner];
			}
			Reply data = new Reply();
			data.writeByte(runner);
			data.writeInt(total);
			for (Session s : racersOf(r)) {
				s.send(RACE_BET, data.bytes());
			}
		}

		/**
		 * The bets close and the race runs: each runner covers the track at its own pace, one
		 * leg of [1][pace:short][frames:short] ([1][true] then the legs, the seconds run and the
		 * count-down), and each player gets the winnings (10): [kind][title][byte][bet:int]
		 * [level:int][change:int][winner:int], the bet being all the player's bets and the change
		 * twice his bets on the fastest runner less all his bets, which the client adds to his
		 * money (it takes no bet off) and his account keeps.
		 */
		void startRace(Race r) throws IOException {
			int[] paces = new int[RUNNERS];
			int winner = 0;
			synchronized (GameServer.this) {
				if (race == r) {
					race = null;
				}
				for (int runner = 0; runner < RUNNERS; runner++) {
					paces[runner] = 2 + random.nextInt(3);
					if (paces[runner] > paces[winner]) {
						winner = runner;
					}
				}
			}
			Reply legs = new Reply();
			legs.writeByte(1);
			legs.writeBoolean(true);
			for (int runner = 0; runner < RUNNERS; runner++) {
				legs.writeByte(1);
				legs.writeShort(paces[runner]);
				legs.writeShort(TRACK / paces[runner]);
			}
			legs.writeShort(0);
			legs.writeShort(COUNTDOWN);
			for (Session s : racersOf(r)) {
				int[] bets = r.bets.containsKey(s) ? r.bets.get(s) : new int[RUNNERS];
				int all = 0;
				for (int bet : bets) {
					all += bet;
				}
				int change = 2 * bets[winner] - all;
				s.account.pay(change);
				s.send(RACE, legs.bytes());
				Reply data = new Reply();
				data.writeByte(0);
				data.writeUTF("");
				data.writeByte(0);
				data.writeInt(all);
				data.writeInt(0);
				data.writeInt(change);
				data.writeInt(winner);
				s.send(RACE_WINNINGS, data.bytes());
			}
		}

		private List<Session> racersOf(Race r) {
			synchronized (GameServer.this) {
				return new ArrayList<Session>(r.racers);
			}
		}

		void leaveRace() {
			synchronized (GameServer.this) {
				if (race != null) {
					race.racers.remove(this);
				}
			}
		}

		/** Leaves the table the player sits at; the others are told who left and who owns it. */
		void leaveTable() {
			Table t;
			int id;
			synchronized (GameServer.this) {
				t = table;
				if (t == null) {
					return;
				}
				table = null;
				left = t;
				id = account.id;
				for (int i = 0; i < t.seats.length; i++) {
					if (t.seats[i] == this) {
						t.seats[i] = null;
						t.ready[i] = false;
					}
				}
				if (t.owner == id) {
					t.owner = EMPTY_SEAT;
					for (Session s : t.seats) {
						if (s != null && t.owner == EMPTY_SEAT) {
							t.owner = s.account.id;
						}
					}
				}
				if (t.owner == EMPTY_SEAT) {
					t.password = "";
				}
			}
			try {
				ByteArrayOutputStream bytes = tableFrame(t);
				DataOutputStream data = new DataOutputStream(bytes);
				data.writeInt(id);
				data.writeInt(t.owner);
				sendOthers(t, KICK, bytes.toByteArray());
			} catch (IOException e) {
				System.out.println("leave not sent: " + e);
			}
		}

		private void setReady(Table t, boolean ready) throws IOException {
			synchronized (GameServer.this) {
				for (int i = 0; i < t.seats.length; i++) {
					if (t.seats[i] == this) {
						t.ready[i] = ready;
					}
				}
			}
			ByteArrayOutputStream bytes = tableFrame(t);
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeInt(account.id);
			data.writeBoolean(ready);
			sendAll(t, READY, bytes.toByteArray());
		}

		/** A new bet: the players are asked to be ready again. */
		private void setBet(Table t, int bet) throws IOException {
			synchronized (GameServer.this) {
				t.bet = bet;
				Arrays.fill(t.ready, false);
			}
			ByteArrayOutputStream bytes = tableFrame(t);
			new DataOutputStream(bytes).writeInt(bet);
			sendAll(t, BET, bytes.toByteArray());
		}

		/**
		 * The owner starts once another player sits and every other player is ready: in the hand
		 * game each seated player gets 13 cards of a shuffled deck, the turn's seconds and who
		 * plays first (PacketHandler's 20).
		 */
		private void start(Table t) throws IOException {
			List<Byte> deck = new ArrayList<Byte>();
			for (int card = 0; card < DECK; card++) {
				deck.add((byte) card);
			}
			Collections.shuffle(deck, random);
			synchronized (GameServer.this) {
				for (int i = 0; i < t.seats.length; i++) {
					if (t.seats[i] != null && t.seats[i] != this && !t.ready[i]) {
						return;
					}
				}
				if (seated(t) < 2) {
					return;
				}
			}
			Arrays.fill(t.ready, false);
			t.moves = new int[t.seats.length];
			t.scores = new int[t.seats.length];
			t.stakes = new int[t.seats.length][SLOTS];
			t.running = true;
			if (t.game == GRID) {
				dealGrid(t);
				return;
			}
			if (t.game == MELD) {
				dealMeld(t, deck);
				return;
			}
			if (t.game == DUEL) {
				dealDuel(t);
				return;
			}
			int hand = 0;
			synchronized (GameServer.this) {
				t.hands = new ArrayList<List<Byte>>();
				for (int seat = 0; seat < t.seats.length; seat++) {
					if (t.seats[seat] == null) {
						t.hands.add(null);
						continue;
					}
					t.hands.add(new ArrayList<Byte>(deck.subList(hand * HAND, (hand + 1) * HAND)));
					hand++;
					if (t.seats[seat].account.id == t.owner) {
						t.turn = seat;
					}
				}
				t.lastPlayed = t.turn;
			}
			for (int seat = 0; seat < t.seats.length; seat++) {
				if (t.hands.get(seat) != null) {
					ByteArrayOutputStream bytes = tableFrame(t);
					DataOutputStream data = new DataOutputStream(bytes);
					data.writeByte(TURN_SECONDS);
					for (byte card : t.hands.get(seat)) {
						data.writeByte(card);
					}
					data.writeInt(t.owner);
					t.seats[seat].send(START, bytes.toByteArray());
				}
			}
		}

		/**
		 * The meld board's deal (20), to each seated player: [turn seconds][its nine cards][the
		 * owner's id, who moves first][its seat]. The rest of the deck is drawn from.
		 */
		private void dealMeld(Table t, List<Byte> deck) throws IOException {
			t.hands = new ArrayList<List<Byte>>();
			for (int i = 0; i < t.seats.length; i++) {
				t.hands.add(new ArrayList<Byte>());
				if (t.seats[i] == null) {
					continue;
				}
				ByteArrayOutputStream bytes = tableFrame(t);
				DataOutputStream data = new DataOutputStream(bytes);
				data.writeByte(TURN_SECONDS);
				for (int k = 0; k < MELD_HAND; k++) {
					t.hands.get(i).add(deck.remove(0));
					data.writeByte(t.hands.get(i).get(k));
				}
				data.writeInt(t.owner);
				data.writeInt(i);
				t.seats[i].send(START, bytes.toByteArray());
			}
			t.offered = -1;
			t.deck = deck;
		}

		/** A move at the table of the meld board, the duel or the grid, played by the table's game. */
		private void move(Table t, byte command, DataInputStream body) throws IOException {
			if (!t.running) {
				System.out.println("move " + command + " at no running table");
				return;
			}
			int seat = Arrays.asList(t.seats).indexOf(this);
			if (t.game == MELD && command == DRAW && !t.deck.isEmpty()) {
				byte card = t.deck.remove(0);
				t.hands.get(seat).add(card);
				sendMeldMove(t, account.id, DREW, card);
			} else if (t.game == MELD && command == MOVE) {
				throwCard(t, seat, body.readByte());
			} else if (t.game == MELD && command == TAKE && t.offered >= 0) {
				takeCard(t, seat);
			} else if (t.game == DUEL && command == MOVE) {
				swap(t, body.readByte(), body.readByte());
			} else if (t.game == DUEL && command == CLEARED) {
				refill(t, seat, body);
			} else if (t.game == GRID && command == MOVE && t.moves[seat] == 0 && isBettor(t, seat)) {
				stake(t, seat, body);
			} else if (t.game == GRID && (command == SHIFT || command == PASS) && seat == t.turn) {
				shift(t, seat, command == SHIFT ? body.readByte() : 0, command == SHIFT ? body.readByte() : 0);
			} else {
				System.out.println("move " + command + " of the table game " + t.game + " not answered");
			}
		}

		/**
		 * A move of the meld board (21) to all at the table: [who moved][who moves next][what
		 * the move was][the card].
		 */
		private void sendMeldMove(Table t, int id, int next, int move, byte card) throws IOException {
			ByteArrayOutputStream bytes = tableFrame(t);
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeInt(id);
			data.writeInt(next);
			data.writeByte(move);
			data.writeByte(card);
			sendAll(t, MOVE, bytes.toByteArray());
		}

		private void sendMeldMove(Table t, int id, int move, byte card) throws IOException {
			sendMeldMove(t, id, id, move, card);
		}

		/**
		 * A thrown card is offered to the next seated player, whose turn it is; once each player
		 * has thrown TURNS cards the round ends.
		 */
		private void throwCard(Table t, int seat, byte card) throws IOException {
			t.hands.get(seat).remove(Byte.valueOf(card));
			t.offered = card;
			t.moves[seat]++;
			int next = nextSeat(t, seat);
			sendMeldMove(t, account.id, t.seats[next].account.id, THREW, card);
			if (roundPlayed(t)) {
				endMeld(t);
			}
		}

		/** The player takes the card thrown to it: the answer (68) to it, the move to all. */
		private void takeCard(Table t, int seat) throws IOException {
			byte card = (byte) t.offered;
			t.offered = -1;
			t.hands.get(seat).add(card);
			ByteArrayOutputStream bytes = tableFrame(t);
			bytes.write(0);
			send(TAKE, bytes.toByteArray());
			sendMeldMove(t, account.id, TOOK, card);
		}

		/**
		 * The meld board's result (69): [the winner][the points of each of four seats' hands],
		 * the winner being the one whose hand is worth least (a card's rank and one); then what
		 * the round pays (51): the four seats' [coins], the table's bet from each of the others to
		 * the winner, their [ids] and the hands, each after the first after a -1.
		 */
		private void endMeld(Table t) throws IOException {
			ByteArrayOutputStream bytes = tableFrame(t);
			DataOutputStream data = new DataOutputStream(bytes);
			int[] points = new int[4];
			int winner = -1;
			for (int i = 0; i < t.seats.length; i++) {
				for (byte card : t.hands.get(i)) {
					points[i] += card / 4 + 1;
				}
				if (t.seats[i] != null && (winner < 0 || points[i] < points[winner])) {
					winner = i;
				}
			}
			data.writeInt(t.seats[winner].account.id);
			for (int p : points) {
				data.writeInt(p);
			}
			t.running = false;
			sendAll(t, MELD_END, bytes.toByteArray());
			bytes = tableFrame(t);
			data = new DataOutputStream(bytes);
			for (int i = 0; i < 4; i++) {
				int coins = i >= t.seats.length || t.seats[i] == null ? 0 : i == winner ? t.bet * (seated(t) - 1) : -t.bet;
				if (coins != 0) {
					t.seats[i].account.pay(coins);
				}
				data.writeInt(coins);
			}
			for (int i = 0; i < 4; i++) {
				data.writeInt(i >= t.seats.length || t.seats[i] == null ? EMPTY_SEAT : t.seats[i].account.id);
			}
			for (int i = 0; i < t.seats.length; i++) {
				if (i > 0) {
					data.writeByte(-1);
				}
				for (byte card : t.hands.get(i)) {
					data.writeByte(card);
				}
			}
			sendAll(t, MELD_PAID, bytes.toByteArray());
		}

		/**
		 * The duel's deal (20): [turn seconds][the owner's id, who moves first][the 64 tiles] and
		 * each of the two players' [id][power][life][score][score to fill the bar], all shorts.
		 */
		private void dealDuel(Table t) throws IOException {
			t.tiles = new byte[SIDE * SIDE];
			ByteArrayOutputStream bytes = tableFrame(t);
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeByte(TURN_SECONDS);
			data.writeInt(t.owner);
			for (int i = 0; i < t.tiles.length; i++) {
				t.tiles[i] = (byte) random.nextInt(KINDS);
				data.writeByte(t.tiles[i]);
			}
			for (Session s : t.seats) {
				data.writeInt(s == null ? EMPTY_SEAT : s.account.id);
				data.writeShort(0);
				data.writeShort(LIFE);
				data.writeShort(0);
				data.writeShort(LIFE);
			}
			sendAll(t, START, bytes.toByteArray());
		}

		/** A swap of two tiles (21) to both players: [who moved][from][to]. */
		private void swap(Table t, byte from, byte to) throws IOException {
			byte kind = t.tiles[from];
			t.tiles[from] = t.tiles[to];
			t.tiles[to] = kind;
			t.swapped = true;
			ByteArrayOutputStream bytes = tableFrame(t);
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeInt(account.id);
			data.writeByte(from);
			data.writeByte(to);
			sendAll(t, MOVE, bytes.toByteArray());
		}

		/**
		 * The mover's cleared cells get new tiles (64): [count] then [kind][cell][mark] each, the
		 * cells as the move's damage, no combo names, and each player's [id][state][score][life]
		 * [score][special]; a cell scores one for the mover and costs the other one life. The first
		 * refill after a swap ends the move: the turn passes (49), or after TURNS moves each the
		 * round ends (51).
		 */
		private void refill(Table t, int seat, DataInputStream body) throws IOException {
			ByteArrayOutputStream cells = new ByteArrayOutputStream();
			while (body.available() > 0) {
				int cell = body.readByte();
				t.tiles[cell] = (byte) random.nextInt(KINDS);
				cells.write(t.tiles[cell]);
				cells.write(cell);
				cells.write(0);
			}
			t.scores[seat] += cells.size() / 3;
			ByteArrayOutputStream bytes = tableFrame(t);
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeByte(cells.size() / 3);
			cells.writeTo(data);
			data.writeByte(cells.size() / 3);
			data.writeByte(0);
			for (int i = 0; i < t.seats.length; i++) {
				data.writeInt(t.seats[i].account.id);
				data.writeByte(0);
				data.writeShort(t.scores[i]);
				data.writeShort(LIFE - t.scores[1 - i]);
				data.writeShort(t.scores[i]);
				data.writeBoolean(false);
			}
			sendAll(t, CLEARED, bytes.toByteArray());
			if (!t.swapped) {
				return;
			}
			t.swapped = false;
			t.moves[seat]++;
			if (roundPlayed(t)) {
				endDuel(t);
				return;
			}
			bytes = tableFrame(t);
			new DataOutputStream(bytes).writeInt(t.seats[1 - seat].account.id);
			sendAll(t, TURN, bytes.toByteArray());
		}

		/**
		 * The duel's result (51): each player's [id][coins won], the one who scored more winning
		 * the table's bet from the other.
		 */
		private void endDuel(Table t) throws IOException {
			ByteArrayOutputStream bytes = tableFrame(t);
			DataOutputStream data = new DataOutputStream(bytes);
			for (int i = 0; i < t.seats.length; i++) {
				int coins = Integer.signum(t.scores[i] - t.scores[1 - i]) * t.bet;
				t.seats[i].account.pay(coins);
				data.writeInt(t.seats[i].account.id);
				data.writeInt(coins);
			}
			t.running = false;
			sendAll(t, DUEL_END, bytes.toByteArray());
		}

		/** The projectile grid's start (20): [turn seconds]; the players other than the owner stake. */
		private void dealGrid(Table t) throws IOException {
			ByteArrayOutputStream bytes = tableFrame(t);
			bytes.write(TURN_SECONDS);
			sendAll(t, START, bytes.toByteArray());
		}

		/**
		 * A player's stakes on the six slots (21), to all as [seat][six stakes]; once every player
		 * has staked, the turns (100) go round, the first to the first of them.
		 */
		private void stake(Table t, int seat, DataInputStream body) throws IOException {
			ByteArrayOutputStream bytes = tableFrame(t);
			bytes.write(seat);
			for (int i = 0; i < SLOTS; i++) {
				t.stakes[seat][i] = body.readByte();
				bytes.write(t.stakes[seat][i]);
			}
			t.moves[seat] = 1;
			sendAll(t, MOVE, bytes.toByteArray());
			for (int i = 0; i < t.seats.length; i++) {
				if (isBettor(t, i) && t.moves[i] == 0) {
					return;
				}
			}
			t.turn = EMPTY_SEAT;
			passGridTurn(t);
		}

		/**
		 * The player whose turn it is shifts its stake from one slot onto another (65, to all as
		 * [seat][from][to][the stake now on to]) or passes (from and to 0); the turn passes on.
		 */
		private void shift(Table t, int seat, int from, int to) throws IOException {
			if (from != to) {
				t.stakes[seat][to] += t.stakes[seat][from];
				t.stakes[seat][from] = 0;
				ByteArrayOutputStream bytes = tableFrame(t);
				bytes.write(seat);
				bytes.write(from);
				bytes.write(to);
				bytes.write(t.stakes[seat][to]);
				sendAll(t, SHIFT, bytes.toByteArray());
			}
			t.moves[seat] = 2;
			passGridTurn(t);
		}

		/** The turn (100: [seat]) goes to the next player who has not had it, else the dice roll. */
		private void passGridTurn(Table t) throws IOException {
			for (int i = t.turn + 1; i < t.seats.length; i++) {
				if (isBettor(t, i) && t.moves[i] < 2) {
					t.turn = i;
					ByteArrayOutputStream bytes = tableFrame(t);
					bytes.write(i);
					sendAll(t, GRID_TURN, bytes.toByteArray());
					return;
				}
			}
			rollDice(t);
		}

		/**
		 * The dice (37: three slots) end the round: a stake wins once for each die that shows its
		 * slot and is lost when none does, the bank paying and taking. The coins fly (60: [from
		 * seat][to seat][coins]) and the result (51) gives each of five seats its coins, the stakes
		 * counted in the table's bet.
		 */
		private void rollDice(Table t) throws IOException {
			int[] hits = new int[SLOTS];
			ByteArrayOutputStream bytes = tableFrame(t);
			for (int i = 0; i < DIE_COUNT; i++) {
				int slot = random.nextInt(SLOTS);
				hits[slot]++;
				bytes.write(slot);
			}
			t.running = false;
			sendAll(t, DICE, bytes.toByteArray());
			int[] coins = new int[5];
			int bank = Arrays.asList(t.seats).indexOf(seatedAs(t, t.owner));
			for (int seat = 0; seat < t.seats.length; seat++) {
				if (!isBettor(t, seat)) {
					continue;
				}
				for (int slot = 0; slot < SLOTS; slot++) {
					coins[seat] += t.stakes[seat][slot] * (hits[slot] > 0 ? hits[slot] : -1) * t.bet;
				}
				coins[bank] -= coins[seat];
				if (coins[seat] != 0) {
					bytes = tableFrame(t);
					bytes.write(coins[seat] > 0 ? bank : seat);
					bytes.write(coins[seat] > 0 ? seat : bank);
					new DataOutputStream(bytes).writeInt(Math.abs(coins[seat]));
					sendAll(t, COINS, bytes.toByteArray());
				}
			}
			bytes = tableFrame(t);
			DataOutputStream data = new DataOutputStream(bytes);
			for (int seat = 0; seat < coins.length; seat++) {
				if (seat < t.seats.length && t.seats[seat] != null) {
					t.seats[seat].account.pay(coins[seat]);
				}
				data.writeInt(coins[seat]);
			}
			sendAll(t, GRID_END, bytes.toByteArray());
		}

		/**
		 * A play in the hand game, by the player whose turn it is: the cards leave the hand and
		 * go to everyone at the table with the next player (21). A player who has no cards left
		 * ends the round.
		 */
		private void handPlay(Table t, byte[] cards) throws IOException {
			int next;
			boolean last;
			synchronized (GameServer.this) {
				if (t.hands == null || t.seats[t.turn] != this) {
					return;
				}
				for (byte card : cards) {
					t.hands.get(t.turn).remove(Byte.valueOf(card));
				}
				last = t.hands.get(t.turn).isEmpty();
				t.lastPlayed = t.turn;
				next = last ? NOBODY : nextTurn(t);
			}
			ByteArrayOutputStream bytes = tableFrame(t);
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeInt(account.id);
			data.writeByte(cards.length);
			data.write(cards);
			data.writeInt(next);
			sendAll(t, HAND_PLAY, bytes.toByteArray());
			if (last) {
				handEnd(t);
			}
		}

		/**
		 * A pass (49): everyone at the table is told who passed and whose turn it is, and whether
		 * the table is cleared, which it is when the turn comes back to the one who played last.
		 */
		private void handPass(Table t) throws IOException {
			int next;
			boolean cleared;
			synchronized (GameServer.this) {
				if (t.hands == null || t.seats[t.turn] != this) {
					return;
				}
				next = nextTurn(t);
				cleared = t.turn == t.lastPlayed;
			}
			ByteArrayOutputStream bytes = tableFrame(t);
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeInt(account.id);
			data.writeInt(next);
			data.writeBoolean(cleared);
			sendAll(t, HAND_PASS, bytes.toByteArray());
		}

		// the turn goes to the next seat that holds cards; its player's id
		private int nextTurn(Table t) {
			do {
				t.turn = (t.turn + 1) % t.seats.length;
			} while (t.hands.get(t.turn) == null || t.seats[t.turn] == null);
			return t.seats[t.turn].account.id;
		}

		/**
		 * The end of a hand-game round: each player's place (the one who played out first, then
		 * the seats in turn) and winnings, the table's bet from each of the others to the first
		 * (51), and the cards the others kept (50). The players are asked to be ready again.
		 */
		private void handEnd(Table t) throws IOException {
			List<Session> order = new ArrayList<Session>();
			List<List<Byte>> kept = new ArrayList<List<Byte>>();
			synchronized (GameServer.this) {
				for (int i = 0; i < t.seats.length; i++) {
					int seat = (t.turn + i) % t.seats.length;
					if (t.seats[seat] != null && t.hands.get(seat) != null) {
						order.add(t.seats[seat]);
						kept.add(t.hands.get(seat));
					}
				}
				t.hands = null;
				Arrays.fill(t.ready, false);
			}
			for (int place = 0; place < order.size(); place++) {
				ByteArrayOutputStream bytes = tableFrame(t);
				DataOutputStream data = new DataOutputStream(bytes);
				int coins = place == 0 ? t.bet * (order.size() - 1) : -t.bet;
				order.get(place).account.pay(coins);
				data.writeInt(order.get(place).account.id);
				data.writeByte(place);
				data.writeInt(coins);
				data.writeInt(order.size() - 1 - place);
				sendAll(t, HAND_RESULT, bytes.toByteArray());
			}
			for (int place = 1; place < order.size(); place++) {
				ByteArrayOutputStream bytes = tableFrame(t);
				DataOutputStream data = new DataOutputStream(bytes);
				data.writeInt(order.get(place).account.id);
				data.writeByte(kept.get(place).size());
				for (byte card : kept.get(place)) {
					data.writeByte(card);
				}
				sendAll(t, HAND_SHOWN, bytes.toByteArray());
			}
		}

		/** The table (7): [owner][bet][seats] then [id][name][ready][money] a seat, to all who sit at it. */
		private void sendTable(Table t) throws IOException {
			ByteArrayOutputStream bytes = tableFrame(t);
			DataOutputStream data = new DataOutputStream(bytes);
			synchronized (GameServer.this) {
				data.writeInt(t.owner);
				data.writeInt(t.bet);
				data.writeByte(t.seats.length);
				for (int i = 0; i < t.seats.length; i++) {
					Session s = t.seats[i];
					data.writeInt(s == null ? EMPTY_SEAT : s.account.id);
					data.writeUTF(s == null ? "" : s.account.name);
					data.writeBoolean(t.ready[i]);
					data.writeInt(s == null ? 0 : s.account.money);
				}
			}
			sendAll(t, JOIN, bytes.toByteArray());
		}

		// a table's replies start with its room and number, the two bytes the client matches
		private ByteArrayOutputStream tableFrame(Table t) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bytes.write(t.room);
			bytes.write(t.number);
			return bytes;
		}

		private void sendAll(Table t, byte command, byte[] payload) throws IOException {
			sendOthers(t, command, payload);
			send(command, payload);
		}

		private void sendOthers(Table t, byte command, byte[] payload) throws IOException {
			for (Session s : t.seats.clone()) {
				if (s != null && s != this) {
					s.send(command, payload);
				}
			}
		}

		synchronized void send(byte command, byte[] payload) throws IOException {
			byte[] frame = new byte[3 + payload.length];
			frame[0] = command;
			frame[1] = (byte) (payload.length >> 8);
			frame[2] = (byte) payload.length;
			System.arraycopy(payload, 0, frame, 3, payload.length);
			if (key != null) {
				for (int i = 0; i < frame.length; i++) {
					frame[i] = encode(frame[i]);
				}
			}
			out.write(frame);
			out.flush();
		}
	}
}
