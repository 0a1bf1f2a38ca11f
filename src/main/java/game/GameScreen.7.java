package game;

import game.main.GameMidlet;
import java.util.Vector;

public final class GameScreen extends Screen implements Listener
{

public static byte mode;

public static Unit player = null;
//ссылка на очередь ходов
public static Vector queue;

public static int count;
//очередь сообщений
private Vector children=new Vector();
//время отображения надписи
private int depth;

private int defaultTimer = 60;


	// Builds the lists of items for the given list type and shows them
	public final void buildMenu(int n, byte id, char kind, int param, String tit, short[] skey, int ownerId, char interaction, String[] group)
	{
		// call keys are derived from the arguments
		long saltRaw = (long) n << 32 | (long) kind << 48 >>> 32 | (long) interaction << 48 >>> 48;
		// saltRaw packs n into bits 32-63, kind into bits 16-31 and interaction into bits 0-15;
		// for example n=1, kind=2, interaction=3 gives 0x0000000100020003. The masked values below
		// are slices of it after an XOR with a fixed constant.
		long saltR2 = saltRaw ^ 0x5d3f11cc953cL;
		// rnd1 is the top 16 bits, rnd2 bits 32-47 and rnd3 the low 32 bits; the three are passed
		// to prepare() before a list is shown.
		int rnd1 = (int) (saltR2 >>> 48);
		int rnd2 = (int) (saltR2 << 16 >>> 48);
		int rnd3 = (int) (saltR2 << 32 >>> 32);
		long saltRaw2 = saltRaw ^ 0x581a8bb146d0L;
		// key1 is the top 16 bits, key2 the middle 32 bits (16-47) and key3 the low 16 bits; they
		// go to showLists() as its key arguments.
		int key1 = (int) (saltRaw2 >>> 48);
		int key2 = (int) (saltRaw2 << 16 >>> 32);
		int key3 = (int) (saltRaw2 << 48 >>> 48);

		// Nothing is rebuilt while the list screen is already the active one.
		if (Display2.activeScreen != GameState.getInstance())
		{
			Unit hero = GameMidlet.hero;

			if (n >= 0)
			{
				cloneEntity(hero);
				if (param == 26)
				{
					Unit target = player;
					if (kind >= '\0')
					{
						// With param 26 and no player set, the method returns before anything is
						// shown.
						if (target == null)
							return;
						target = player;
					}
					cloneEntity(target);
					if (kind < '\0')
					{
						hero = GameMidlet.hero;
						cloneEntity(hero);
					}
				}
				else
				{
					hero = GameMidlet.hero;
					cloneEntity(hero);
				}
			}
			else
				cloneEntity(hero);

			Vector drop = new Vector();
			int flag = param;

			// A char is never below '\0', so this test always passes; flag ends as param, ownerId
			// or id, and lists are built only when it ends at zero.
			if (interaction >= '\0')
			{
				if (flag == 0)
				{
					flag = tit.equals(decodeString(-1194178770 + -(char) -21666, -1194178770 - 24637, (int) saltRaw)) ? 1 : 0;
					if (n >= 0)
					{
						if (flag != 0)
						{
							flag = ownerId;
							if (interaction > '\0')
							{
								Speaker officer;
								if ((officer = Board.find(flag)) != null)
								{
									flag = officer.kind.equalsIgnoreCase(decodeString(-1194178770 + -(char) -21703,
											-1194178770 + -(char) -23092, (int) saltRaw)) ? 1 : 0;
									if (interaction >= '\0')
									{
										if (flag != 0)
										{
											// two extra entries are appended to the keys and to the names
											short[] extended = new short[skey.length + 2];
											int i = 0;
											int next;
											if (kind < '\0')
												next = 0;
											else
												next = 1;
											while (true)
											{
												if (next != 0)
												{
													if (i < skey.length)
													{
														next = 0;
														continue;
													}
													extended[extended.length - 2] = 2134;
													extended[extended.length - 1] = 2133;
													skey = extended;
													// Names are extended with the two groupTwentyOne
													// entries only for a positive kind; for kind zero
													// only the keys grow.
													if (kind > '\0')
													{
														Vector inner = new Vector();
														int j = 0;
														int more;
														if (kind < '\0')
															more = 0;
														else
															more = 1;
														while (true)
														{
															Vector list;
															String[] names;
															if (more != 0)
															{
																if (j < group.length)
																{
																	more = 0;
																	continue;
																}
																inner.addElement(StringTable3.groupTwentyOne[0]);
																inner.addElement(StringTable3.groupTwentyOne[1]);
																group = new String[inner.size()];
																list = inner;
																names = group;
																if (n >= 0)
																{
																	list.copyInto(names);
																	break;
																}
															}
															else
															{
																list = inner;
																names = group;
															}
															list.addElement(names[j]);
															j++;
															more = 1;
														}
														break;
													}
												}
												else
												{
													extended[i] = skey[i];
												}
												i++;
												next = 1;
											}
										}
										flag = id;
									}
								}
								else
									flag = id;
							}
						}
						else
							flag = id;
					}
				}
				else
					flag = id;
			}

			if (flag == 0)
			{
				short[] keys = skey;
				fill:
				{
					int start;
					checkKeys:
					{
						// For positive n a null key array falls through to a full table scan from
						// index 0.
						if (n > 0)
						{
							if (keys == null)
							{
								start = 0;
								break checkKeys;
							}
							keys = skey;
						}
						start = keys.length;
						if (n >= 0)
						{
							// A non-empty key array lists exactly those items and skips the table
							// scan; for negative n the scan starts at index skey.length instead.
							if (start != 0)
							{
								// items given by their keys
								int i = 0;
								int next;
								if (interaction < '\0')
									next = 0;
								else
									next = 1;
								while (true)
								{
									if (next != 0)
									{
										if (i >= skey.length)
											break fill;
										next = 0;
									}
									else
									{
										drop.addElement(ItemTable.get(skey[i]));
										i++;
										next = 1;
									}
								}
							}
							start = 0;
						}
					}
					// all known items that belong to this list type
					int i = start;
					int next;
					if (kind <= '\0')
						next = 0;
					else
						next = 1;
					while (true)
					{
						if (next != 0)
						{
							if (i >= ItemTable.items.length)
								break;
							next = 0;
						}
						else
						{
							Drop item = ItemTable.items[i];
							Drop current = item;
							check:
							{
								if (n >= 0)
								{
									// Empty table slots are skipped only when n is not negative.
									if (item == null)
										break check;
									item = current;
								}
								int value = item.flags[0];
								// With a positive kind an item needs flags[0] or flags[1] above
								// zero, and then param is compared with listType; with kind zero
								// flags[0] itself is compared.
								if (kind > '\0')
								{
									if (value <= 0)
									{
										value = current.flags[1];
										if (kind >= '\0')
										{
											if (value <= 0)
												break check;
											value = param;
										}
									}
									else
										value = param;
								}
								if (value == current.listType)
									drop.addElement(current);
							}
							i++;
							next = 1;
						}
					}
				}

				int listCount = param;
				build:
				{
					// With a positive interaction, any param except 26 gives one flat list; param
					// 26 switches to the six category lists.
					if (interaction > '\0')
					{
						if (listCount != 26)
						{
							// a single list
							Vector entries = new Vector();
							int i = 0;
							int next;
							if (kind < '\0')
								next = 0;
							else
								next = 1;
							while (true)
							{
								Object element;
								if (next != 0)
								{
									if (i < drop.size())
									{
										next = 0;
										continue;
									}
									element = entries;
									if (kind > '\0')
									{
										int size = ((Vector) element).size();
										// For positive n an empty list shows nothing; otherwise
										// listMode is forced on. For n of zero listMode is on when
										// the entry count is odd, e.g. 3 entries give true.
										if (n > 0)
										{
											if (size <= 0)
												break;
											GameState.getInstance().prepare((char) rnd1, (short) rnd2, rnd3);
											size = 1;
										}
										GameState.listMode = (size & 1) != 0;
										GameState.getInstance().showLists(new String[]{tit}, (short) key1, new Vector[]{entries}, key2,
												(short) key3, null);
										break;
									}
								}
								else
								{
									element = drop.elementAt(i);
								}
								Drop item = (Drop) element;
								String label = "";
								String[] names = group;
								int value;
								pickLabel:
								{
									if (kind > '\0')
									{
										if (names == null)
										{
											value = param;
											break pickLabel;
										}
										names = group;
									}
									value = names.length;
									if (kind >= '\0')
									{
										if (value > 0)
											label = group[i];
										value = param;
									}
								}
								// In this branch param is never 26, so with a positive kind the
								// title is actionLabel for param 100 and defaultLabel for any
								// other value.
								int limit = 100;
								String title;
								pickTitle:
								{
									if (kind > '\0')
									{
										if (value == limit)
										{
											title = StringTable2.actionLabel;
											if (kind > '\0')
												break pickTitle;
										}
										value = param;
										limit = 26;
									}
									if (kind >= '\0')
									{
										if (value != limit)
										{
											title = StringTable2.defaultLabel;
											break pickTitle;
										}
										value = -1194178770 + -(char) -21651;
										limit = 1194178770 + (char) -20077;
									}
									title = decodeString(value, limit, (int) saltRaw);
									if (n < 0)
										title = StringTable2.defaultLabel;
								}
								// The key is skey[i] when keys were given and -1 otherwise; i is
								// the entry's position in this list.
								entries.addElement(new UnitItem(this, title,
										new PendingAction(this, item, skey != null ? skey[i] : (short) -1, param, label, ownerId, i), item,
										skey != null ? skey[i] : (short) -1, i, ownerId));
								i++;
								next = 1;
							}
							break build;
						}
						listCount = 6;
					}

					// items sorted into six lists
					Vector[] lists = new Vector[listCount];
					int i = 0;
					int next;
					if (interaction <= '\0')
						next = 0;
					else
						next = 1;
					outer:
					while (true)
					{
						if (next != 0)
						{
							if (i < 6)
							{
								next = 0;
								continue;
							}
							// index[k] counts the entries already in lists[k], so each new entry
							// gets its position within its own list.
							int[] index = new int[6];
							int j = 0;
							if (kind > '\0')
							{
								int step;
								if (n < 0)
									step = 0;
								else
									step = 1;
								while (true)
								{
									if (step != 0)
									{
										if (j >= drop.size())
										{
											// filled counts the category lists that hold at least
											// one item.
											int filled = 0;
											int k = 0;
											int more;
											if (kind <= '\0')
												more = 0;
											else
												more = 1;
											while (true)
											{
												int size;
												if (more != 0)
												{
													if (k < 6)
													{
														more = 0;
														continue;
													}
													size = 6;
													if (kind >= '\0')
													{
														String[] titles = new String[size];
														titles[0] = decodeString(-1194178770 + -(char) -21653,
																-1194178770 + -(char) -29176, (int) saltRaw);
														titles[1] = decodeString(-1194178770 + -(char) -21672,
																1194178770 + (char) -15735, (int) saltRaw);
														titles[2] = decodeString(-1194178770 + -(char) -21657,
																-1194178770 + -(char) -28034, (int) saltRaw);
														titles[3] = decodeString(-1194178770 + -(char) -21699,
																-1194178770 + -(char) -21961, (int) saltRaw);
														titles[4] = decodeString(-1194178770 + -(char) -21661, 1194178770 + 31844,
																(int) saltRaw);
														titles[5] = decodeString(-1194178770 + -(char) -21663,
																1194178770 + (char) -20682, (int) saltRaw);
														String[] tits = titles;
														// Each list's id is simply its position, 0 to 5.
														byte[] calc = new byte[6];
														calc[1] = 1;
														calc[2] = 2;
														calc[3] = 3;
														calc[4] = 4;
														calc[5] = 5;
														byte[] calcs = calc;
														Vector[] diff = new Vector[filled];
														byte[] ids = new byte[filled];
														String[] temp = new String[filled];
														int used = 0;
														int t = 0;
														while (true)
														{
															skip:
															{
																keep:
																{
																	int probe;
																	counted:
																	{
																		int slot;
																		check:
																		{
																			sized:
																			{
																				if (t >= 6)
																				{
																					GameState.getInstance().prepare((char) rnd1, (short) rnd2, rnd3);
																					GameState.listMode = true;
																					GameState.getInstance().showLists(temp, (short) key1, diff, key2,
																							(short) key3, null);
																					if (n < 0)
																					{
																						probe = t;
																						break sized;
																					}
																					if (kind > '\0')
																						break outer;
																				}
																				probe = lists[t].size();
																				if (interaction > '\0')
																				{
																					// An empty list is dropped from the shown set unless
																					// it is the last one, which is kept for the queue
																					// entries.
																					if (probe <= 0)
																					{
																						probe = t;
																						slot = 5;
																						if (interaction < '\0')
																							break check;
																						if (probe != slot)
																							break skip;
																					}
																					probe = t;
																				}
																			}
																			if (kind < '\0')
																				break counted;
																			slot = 5;
																		}
																		if (probe != slot)
																			break keep;
																		probe = lists[5].size();
																	}
																	// the last list also gets the turn queue
																	int queueBase = probe;
																	int q = 0;
																	int advance;
																	if (interaction < '\0')
																		advance = 0;
																	else
																		advance = 1;
																	while (true)
																	{
																		if (advance != 0)
																		{
																			if (q >= queue.size())
																				break;
																			advance = 0;
																		}
																		else
																		{
																			QueueEntry entry = (QueueEntry) queue.elementAt(q);
																			lists[5]
																					.addElement(new QueueItem(StringTable2.entryLabel,
																					new QueueAction(this, q, entry.unitId), q, entry, queueBase));
																			q++;
																			advance = 1;
																		}
																	}
																}
																diff[used] = lists[t];
																ids[used] = calcs[t];
																temp[used] = tits[t];
																used++;
															}
															t++;
														}
													}
												}
												else
												{
													size = lists[k].size();
												}
												if (size > 0)
													filled++;
												k++;
												more = 1;
											}
										}
										step = 0;
										continue;
									}
									Drop item = (Drop) drop.elementAt(j);
									String label = "";
									int value;
									if (interaction >= '\0')
									{
										if (group != null)
										{
											value = group.length;
											if (n > 0)
											{
												if (value > 0)
													label = group[j];
												tit = decodeString(-1194178770 + -(char) -21707, -1194178770 + -(char) -32610,
														(int) saltRaw);
												value = item.category;
											}
										}
										else
										{
											tit = decodeString(-1194178770 + -(char) -21707, -1194178770 + -(char) -32610, (int) saltRaw);
											value = item.category;
										}
									}
									else
										value = item.category;
									int limit = 20;
									sort:
									{
										if (n >= 0)
										{
											if (value == limit)
											{
												lists[0]
														.addElement(new UnitItem(this, tit,
														new PendingAction(this, item, skey != null ? skey[j] : (short) -1, param, label, ownerId,
														index[0]), item, skey != null ? skey[j] : (short) -1, index[0], ownerId));
												index[0]++;
												if (interaction > '\0')
													break sort;
											}
											value = item.category;
											limit = 10;
										}
										if (interaction >= '\0')
										{
											if (value == limit)
											{
												lists[1]
														.addElement(new UnitItem(this, tit,
														new PendingAction(this, item, skey != null ? skey[j] : (short) -1, param, label, ownerId,
														index[1]), item, skey != null ? skey[j] : (short) -1, index[1], ownerId));
												index[1]++;
												if (kind >= '\0')
													break sort;
											}
											value = item.category;
											limit = 52;
										}
										second:
										{
											if (n > 0)
											{
												if (value == limit)
													break second;
												value = item.category;
												limit = 53;
											}
											if (kind > '\0')
											{
												if (value == limit)
													break second;
												value = item.category;
												limit = 5;
											}
											if (interaction >= '\0')
											{
												if (value == limit)
													break second;
												value = item.category;
												limit = 60;
											}
											if (n > 0)
											{
												if (value == limit)
												{
													lists[3]
															.addElement(new UnitItem(this, tit,
															new PendingAction(this, item, skey != null ? skey[j] : (short) -1, param, label,
															ownerId, index[3]), item, skey != null ? skey[j] : (short) -1, index[3],
															ownerId));
													index[3]++;
													if (kind >= '\0')
														break sort;
												}
												value = item.category;
												limit = 70;
											}
											if (value == limit)
											{
												lists[4]
														.addElement(new UnitItem(this, tit,
														new PendingAction(this, item, skey != null ? skey[j] : (short) -1, param, label, ownerId,
														index[4]), item, skey != null ? skey[j] : (short) -1, index[4], ownerId));
												index[4]++;
												if (kind > '\0')
													break sort;
											}
											lists[5]
													.addElement(new UnitItem(this, tit,
													new PendingAction(this, item, skey != null ? skey[j] : (short) -1, param, label, ownerId,
													index[5]), item, skey != null ? skey[j] : (short) -1, index[5], ownerId));
											index[5]++;
											if (kind > '\0')
												break sort;
										}
										lists[2]
												.addElement(new UnitItem(this, tit,
												new PendingAction(this, item, skey != null ? skey[j] : (short) -1, param, label, ownerId, index[2]),
												item, skey != null ? skey[j] : (short) -1, index[2], ownerId));
										index[2]++;
									}
									j++;
									step = 1;
								}
							}
						}
						else
						{
							lists[i] = new Vector();
						}
						i++;
						next = 1;
					}
				}
				// The display is refreshed only when lists were built.
				Display2.refresh();
			}
		}
	}


	public static void setStatus(int n, byte status)
	{
		// The hero is matched by id before the board is searched; an id found in neither is
		// ignored.
		if (n == GameMidlet.hero.id)
		{
			GameMidlet.hero.status = status;
			return;
		}
		Unit p;
		if ((p = Board.find(n)) != null)
			p.status = status;
	}


	public final void showMessage(int target, int name, String itemName, String[] nodes)
	{
		long exec = 0x49052e3cf975L ^ 0x5511efe05ad5L;
		// id is bits 32-47 of exec, arg2 bits 16-31 and arg3 the low 16 bits.
		int id = (int) (exec >>> 32);
		int arg2 = (int) (exec << 32 >>> 48);
		int arg3 = (int) (exec << 48 >>> 48);

		// This menu is not shown while the hero is locked and the name contains the first
		// groupSixteen entry.
		if (itemName.indexOf(StringTable3.groupSixteen[0]) != -1 && GameMidlet.hero.locked)
			return;

		Vector drop = new Vector();
		for (int i = 0; i < nodes.length; i++)
			drop.addElement(new Widget2(nodes[i], new PackedEventSender(target, name, i)));

		Display2.showMenu(id, itemName, drop, arg2, (char) arg3);
	}


	public static void setMaxHp(int id, short maxhp)
	{
		Unit p;
		if ((p = Board.find(id)) != null)
			p.maxHp = maxhp;
	}

	public final void addLine(String cmd)
	{
		children.addElement(cmd);

		// The countdown starts at defaultTimer only when none is running, so lines added while one
		// is shown do not restart it.
		if (depth == 0)
			depth = defaultTimer;
	}


	public final void sendList(Vector items)
	{
		long exec = 0x7244ac95ed2cL ^ 0x5de500f1ab60L;
		int id = (int) (exec >>> 32);
		int arg2 = (int) (exec << 32 >>> 48);
		int arg3 = (int) (exec << 48 >>> 48);
		// An empty vector shows no dialog.
		if (items.size() != 0)
		{
			Vector drop = new Vector();
			for (int k = 0; k < items.size(); k++)
			{
				CounterItem item = (CounterItem) items.elementAt(k);
				drop.addElement(new ListEntry(item.text, new MemberHandler(item), item));
			}
			ListDialog.getInstance().show(id, drop, (short) arg2, arg3);
			return;
		}
	}


	public static void addCreature(byte id, int ownerId, short subid, int targetId, short attackId, short hits)
	{
		Monster2 creature = new Monster2(id, subid, targetId);

		// Owner id -2 places the creature directly at the target point in state 2.
		if (ownerId == -2)
		{
			creature.x = attackId;
			creature.y = hits;
			creature.state = 2;
		}
		else
		{
			Sprite owner;
			if ((owner = Board.find(ownerId)) != null)
			{
				creature.x = owner.x;
				creature.y = owner.y;
				creature.state = 0;
				creature.frame = 6;
				creature.progress = 0;
			}
			else
			{
				// With the owner gone, the creature appears at the target point in state 4 with
				// progress already at 100.
				creature.state = 4;
				creature.x = attackId;
				creature.y = hits;
				creature.progress = 100;
				creature.frame = 0;
			}
		}

		// attackId and hits are used as the target coordinates on every path.
		creature.targetX = attackId;
		creature.targetY = hits;

		Board.objects.addElement(creature);

		// The render list is updated right after adding so the new creature is drawn.
		Board.update(Board.renderList);
	}

	public static void setCreatureTarget(int n, int id)
	{
		// find the creature with the given number
		Monster2 k = null;
		for (int i = 0; i < Board.objects.size(); i++)
		{
			Sprite sprite;
			Monster2 creature;
			// Sprites of type 5 are cast to Monster2; the first one with a matching creatureId is
			// used, and an unknown number changes nothing.
			if ((sprite = (Sprite) Board.objects.elementAt(i)).type == 5 && (creature = (Monster2) sprite).creatureId == n)
			{
				k = creature;
				break;
			}
		}

		if (k != null)
		{
			Sprite target;
			if ((target = Board.find(id)) != null)
			{
				// The target point is the target's position at this moment; the creature does not
				// follow later moves.
				k.targetX = target.x;
				k.targetY = target.y;
				k.state = 1;
				k.progress = 0;
			}
			else
			{
				k.progress = 0;
				// A target not on the board sends the creature into state 3 instead.
				k.state = 3;
			}
			k.frame = 6;
		}
	}

}
