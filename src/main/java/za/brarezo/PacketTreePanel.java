/*
 * Renders the fields of one Ethernet packet as a tree with a hidden root, with one branch for each
 * DecoderRegistry decoder whose matches accepts the packet. With BaseFrame.state at 0, showPacket
 * records which top-level branches were expanded and clears the root. For each matching decoder it
 * calls update and then lists every field: Vector values become sub-branches, non-null values
 * become name-separator-value leaves, and null values become name-only leaves. After
 * nodeStructureChanged, the saved expansion flags are reapplied by child position.
 */
package za.brarezo;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import net.sourceforge.jpcap.net.EthernetPacket;

import za.DecoderRegistry;
import za.evvelor.PacketRecord;

class PacketTreePanel
	extends JComponent {

	JTree tree;
	DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	/**
	 * Fetched once per panel; the same decoder objects are reused and updated for every packet.
	 */
	PacketRecord[] decoders = DecoderRegistry.getDecoders();

	PacketTreePanel() {
		tree = new JTree(root);
		tree.setRootVisible(false);
		JScrollPane scrollPane = new JScrollPane(tree);
		setLayout(new BorderLayout());
		add(scrollPane, decode(""));
	} // PacketTreePanel

	void showPacket(EthernetPacket packet) {
		int state = BaseFrame.state;
		// remember which decoder branches were expanded
		boolean[] expandedPaths = new boolean[root.getChildCount()];
		int i = 0;
		while (true) {
			if (i < root.getChildCount()) {
				// Saved by index, so a branch reopens only if a decoder at the same position
				// matches again.
				expandedPaths[i] = tree.isExpanded(new TreePath(((DefaultMutableTreeNode)root.getChildAt(i)).getPath()));
				i++;
				if (state != 0) {
					break;
				}
				if (state == 0) {
					continue;
				}
			}
			// Cleared only after the loop, since isExpanded needs the old nodes to still be
			// attached.
			root.removeAllChildren();
			break;
		}
		int decoderIdx = 0;
		while (true) {
			int check = decoderIdx;
			decoderLoop: while (true) {
				int result;
				scan: {
					// check equals decoderIdx here, so this stops the scan once every decoder has
					// been tried.
					if (check < decoders.length) {
						PacketRecord decoder = decoders[decoderIdx];
						EthernetPacket current = packet;
						decoderBody: {
							if (state == 0) {
								result = decoder.matches(current) ? 1 : 0;
								if (state != 0) {
									break scan;
								}
								// Non-matching decoders skip decoderBody and contribute no branch.
								if (result == 0) {
									break decoderBody;
								}
								decoder = decoders[decoderIdx];
								current = packet;
							}
							// The packet is passed to update before the label, names and values
							// are read.
							decoder.update(current);
							DefaultMutableTreeNode branch = new DefaultMutableTreeNode(decoders[decoderIdx].getLabel());
							root.add(branch);
							String[] columnNames = decoders[decoderIdx].getColumnNames();
							Object[] values = decoders[decoderIdx].getValues();
							int field = 0;
							// columnNames is used without a null check, so every matching decoder
							// must supply names, and values needs at least as many entries.
							while (field < columnNames.length) {
								Object value = values[field];
								entry: {
									if (state == 0) {
										check = value instanceof Vector ? 1 : 0;
										if (state != 0) {
											continue decoderLoop;
										}
										if (check != 0) {
											// A Vector value becomes a sub-branch, one leaf per
											// element, and no leaf is added for the field itself.
											addBranch(branch, columnNames[field], (Vector)values[field]);
											if (state == 0) {
												break entry;
											}
										}
										value = values[field];
									}
									if (value != null) {
										addLeaf(branch, new StringBuffer().append(columnNames[field]).append(decode("")).append(values[field])
												.toString());
										// Leaving here keeps the name-only leaf below from being
										// added as well.
										if (state == 0) {
											break entry;
										}
									}
									// A null value still gets a leaf of the name and fixed suffix,
									// so every column of the decoder is listed.
									addLeaf(branch, new StringBuffer().append(columnNames[field])
											.append(decode("")).toString());
								}
								field++;
								if (state != 0) {
									break;
								}
							}
						}
						decoderIdx++;
						if (state == 0) {
							break;
						}
					}
					((DefaultTreeModel)tree.getModel()).nodeStructureChanged(root);
					// Starting at 0, the restore loop walks children from the first.
					result = 0;
				}
				// restore the expanded state of the branches
				int child = result;
				// Bounded by the smaller of the new and old child counts; for example, 4 old and 2
				// new branches restore positions 0 and 1.
				while (child < Math.min(root.getChildCount(), expandedPaths.length)) {
					if (expandedPaths[child]) {
						tree.expandPath(new TreePath(((DefaultMutableTreeNode)root.getChildAt(child)).getPath()));
					}
					child++;
					if (state != 0) {
						break;
					}
				}
				return;
			}
		}
	} // showPacket

	private void addLeaf(DefaultMutableTreeNode branch, String name) {
		branch.add(new DefaultMutableTreeNode(name));
	} // addLeaf

	/**
	 * The branch is filled first and attached last, so an empty Vector yields a named branch with
	 * no leaves.
	 */
	private void addBranch(DefaultMutableTreeNode parent, String name, Vector leaves) {
		int state = BaseFrame.state;
		DefaultMutableTreeNode branch = new DefaultMutableTreeNode(name);
		int i = 0;
		while (i < leaves.size()) {
			branch.add(new DefaultMutableTreeNode(leaves.elementAt(i)));
			i++;
			if (state != 0) {
				return;
			}
			if (state != 0) {
				break;
			}
		}
		parent.add(branch);
	} // addBranch

	/**
	 * The cast requires a DefaultMutableTreeNode; any other TreeNode throws ClassCastException.
	 */
	private void setNodeValue(TreeNode node, Object value) {
		((DefaultMutableTreeNode)node).setUserObject(value);
	} // setNodeValue

	// Deobfuscates an embedded string constant.
	private static String decode(String cipherText) {
		char[] chars = cipherText.toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0: key = 69; break;
				case 1: key = 126; break;
				case 2: key = 62; break;
				case 3: key = 106; break;
				default: key = 80;
			}
			// Each character is XORed with the key chosen by its index modulo 5.
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		while (i < length);
		return new String(chars);
	}

} // PacketTreePanel
