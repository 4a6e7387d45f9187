/*
 * Shows the decoded fields of one Ethernet packet as a tree whose root is hidden, with one branch
 * per DecoderRegistry decoder that accepts the packet. With BaseFrame.state at 0, showPacket first
 * records which top-level branches were open, then clears the root. For each matching decoder it
 * calls update and adds a branch of the decoder's fields: Vector values become sub-branches, and
 * other non-null values become leaves joining the name, a separator and the value. After
 * nodeStructureChanged, the saved expansion flags are reapplied by position.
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

class PacketDetailPanel
	extends JComponent {

	JTree tree;
	DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	/**
	 * Fetched once per panel, so the same decoder objects are updated for every packet shown.
	 */
	PacketRecord[] decoders = DecoderRegistry.getDecoders();

	PacketDetailPanel() {
		tree = new JTree(root);
		tree.setRootVisible(false);
		JScrollPane scrollPane = new JScrollPane(tree);
		setLayout(new BorderLayout());
		add(scrollPane, decode(""));
	}

	void showPacket(EthernetPacket packet) {
		int state = BaseFrame.state;
		// remember which decoder branches were expanded
		boolean[] expanded = new boolean[root.getChildCount()];
		int i = 0;
		while (true) {
			if (i < root.getChildCount()) {
				// Expansion is saved by child position, not by label, so it carries over correctly
				// only when the same decoders match in the same order.
				expanded[i] = tree.isExpanded(new TreePath(((DefaultMutableTreeNode) root.getChildAt(i)).getPath()));
				i++;
				if (state != 0) {
					break;
				}
				if (state == 0) {
					continue;
				}
			}
			// Children are removed only after all of them were checked, because isExpanded needs
			// the old nodes still in the tree.
			root.removeAllChildren();
			break;
		}
		int decoderIdx = 0;
		while (true) {
			int check = decoderIdx;
			decoderLoop: while (true) {
				int result;
				scan: {
					// check holds decoderIdx at this point, so this is the end-of-array test; the
					// outer loop resets it after the inner loop breaks.
					if (check < decoders.length) {
						PacketRecord decoder = decoders[decoderIdx];
						EthernetPacket current = packet;
						decoderBody: {
							if (state == 0) {
								// A decoder that does not match leaves through decoderBody and
								// adds nothing to the tree.
								result = decoder.matches(current) ? 1 : 0;
								if (state != 0) {
									break scan;
								}
								if (result == 0) {
									break decoderBody;
								}
								decoder = decoders[decoderIdx];
								current = packet;
							}
							// update receives the packet before the label, names and values are
							// read from the same decoder.
							decoder.update(current);
							DefaultMutableTreeNode parent = new DefaultMutableTreeNode(decoders[decoderIdx].getLabel());
							root.add(parent);
							String[] names = decoders[decoderIdx].getColumnNames();
							Object[] values = decoders[decoderIdx].getValues();
							// A decoder with null names still gets a labelled branch with no
							// fields; otherwise values must have at least as many entries as
							// names.
							if (names != null) {
								int index = 0;
								do {
									if (index >= names.length) {
										break;
									}
									Object rawValue = values[index];
									entry: {
										if (state == 0) {
											check = rawValue instanceof Vector ? 1 : 0;
											if (state != 0) {
												continue decoderLoop;
											}
											if (check != 0) {
												// The Vector becomes a sub-branch with one leaf per
												// element, and the leaf step below is skipped.
												addBranch(parent, names[index], (Vector) values[index]);
												if (state == 0) {
													break entry;
												}
											}
											rawValue = values[index];
										}
										// fields without a value are left out
										if (rawValue != null) {
											addLeaf(parent, new StringBuffer().append(names[index]).append(decode("")).append(values[index])
													.toString());
										}
									}
									index++;
								} while (state == 0);
							}
						}
						decoderIdx++;
						if (state == 0) {
							break;
						}
					}
					((DefaultTreeModel) tree.getModel()).nodeStructureChanged(root);
					// result 0 starts the restore loop at the first child.
					result = 0;
				}
				// restore the expanded state of the branches
				int child = result;
				// Only positions present both before and after are restored; for example, 3 old
				// branches and 2 new ones restore positions 0 and 1.
				while (child < Math.min(root.getChildCount(), expanded.length)) {
					if (expanded[child]) {
						tree.expandPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(child)).getPath()));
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

	private void addLeaf(DefaultMutableTreeNode parent, String text) {
		parent.add(new DefaultMutableTreeNode(text));
	} // addLeaf

	/**
	 * The branch is filled before it is attached, so an empty Vector still yields a labelled
	 * branch with no children.
	 */
	private void addBranch(DefaultMutableTreeNode parent, String label, Vector children) {
		int state = BaseFrame.state;
		DefaultMutableTreeNode branch = new DefaultMutableTreeNode(label);
		int i = 0;
		while (i < children.size()) {
			branch.add(new DefaultMutableTreeNode(children.elementAt(i)));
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
	 * node must be a DefaultMutableTreeNode, or the cast throws ClassCastException.
	 */
	private void setNodeValue(TreeNode node, Object newValue) {
		((DefaultMutableTreeNode) node).setUserObject(newValue);
	} // setNodeValue

	// Deobfuscates an embedded string constant.
	private static String decode(String cipherText) {
		char[] chars = cipherText.toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0: key = 79; break;
				case 1: key = 107; break;
				case 2: key = 62; break;
				case 3: key = 49; break;
				default: key = 67;
			}
			// Each character is XORed with the key chosen by its index modulo 5.
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		while (i < length);
		return new String(chars);
	}

} // PacketDetailPanel
