/*
 * Builds the terms-of-service page. A host combo box at the top is filled from the loaded uploader
 * configs. Below it, one group has a read-ToS button and an "always accept" checkbox that both
 * follow the selected host. A second group lists the hosts chosen for multi-host upload. The combo
 * box is the shared state: its item listener retargets the button listener and the checkbox, and
 * the add button copies its selection into the list.
 */
package jbiu.gui.settings;

import core.io.Application;

import gui.layout.percent2.APConstraint;
import gui.layout.percent2.AnchorPercentLayout;
import gui.resource.RMButton;
import gui.resource.ResourceManager;
import gui.settings.dialog.component.AbstractListSettingsComponent;
import gui.settings.dialog.component.CheckboxSettingsComponent;
import gui.settings.dialog.group.SettingsComponentGroup;
import gui.settings.dialog.page.SettingsPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import jbiu.gui.GUIConfigLoader2;
import jbiu.gui.GUIUploaderConfig;
import jbiu.gui.ReadTosActionListener;
import jbiu.init.JBIU;
import jbiu.model.UploaderConfig;

import settings.Settings;

public class HostsSettingPage extends SettingsPage {
    
	private static final long serialVersionUID = -1577481282144654803L;
	/**
	 * Shared by both groups below; it stays null until createComponentGroups runs.
	 */
	private JComboBox<GUIUploaderConfig> cbHosts;
    
	public HostsSettingPage(String entry, Application app) {
        super(entry, app);
    }

    @Override
    protected void createComponentGroups(Settings settings,ResourceManager rm) {

    	// Created before the groups because both groups read it while they fill themselves.
    	this.cbHosts = new JComboBox<>();
    	
    	this.setLayout(new AnchorPercentLayout());
    	add(cbHosts,APConstraint.constraint().left(0).right(0).top(0));
    	
        this.addSettingsComponentGroup(new SettingsComponentGroup("Hosts",rm) {
			private static final long serialVersionUID = 5904148881447719204L;

			@Override
			protected void createSettingsComponents(ResourceManager rm) {
				Collection<GUIUploaderConfig> cfgs = GUIConfigLoader2.getConfigs();
				
	        	this.setLayout(new AnchorPercentLayout());
	        	
	        	// The cast relies on the default model that JComboBox's no-argument constructor
	        	// installs.
	        	final DefaultComboBoxModel<GUIUploaderConfig> cbHostsModel = (DefaultComboBoxModel<GUIUploaderConfig>)HostsSettingPage.this.cbHosts.getModel();

	    		for(GUIUploaderConfig cfg : cfgs) {
	    			cbHostsModel.addElement(cfg);
	    		}
	    		
	    		final ReadTosActionListener readAl = new ReadTosActionListener();
	    		final AcceptToSComponent chkAcceptAlways = new AcceptToSComponent();
	    		// Only SELECTED events are handled, so the DESELECTED event fired for the previous
	    		// item on each change is ignored.
	    		cbHosts.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent e) {
						if(e.getStateChange() == ItemEvent.SELECTED) {
							GUIUploaderConfig cfg = (GUIUploaderConfig)cbHostsModel.getSelectedItem();
							readAl.setCfg(cfg.getUploaderConfig());
							chkAcceptAlways.setUploaderCfg(cfg.getUploaderConfig());
						}
					}
				});
	    		
	        	final JButton bRead = new RMButton(rm,"readToS");
	        	bRead.addActionListener(readAl);
	        	
	        	this.add(bRead, APConstraint.constraint().left(10).right(10).top(5));
	        	
	        	this.addSettingsComponent(chkAcceptAlways, APConstraint.constraint().left(10).right(10).bottom(5));
	    		
	    		// The listener was registered after the model was filled, so no selection event
	    		// has set the targets yet. They are pointed at the first host here, which the
	    		// model selects when it receives its first element.
	    		UploaderConfig cfg = cbHostsModel.getElementAt(0).getUploaderConfig();
	    		readAl.setCfg(cfg);
	    		chkAcceptAlways.setUploaderCfg(cfg);
			}
		},APConstraint.linearV(45, 20));
        
        this.addSettingsComponentGroup(new MultiHostSettingsGroup(rm),APConstraint.linearV(40, 67));
    }
    
    private class MultiHostSettingsGroup extends SettingsComponentGroup {
		private static final long serialVersionUID = 1310667274801522995L;

		public MultiHostSettingsGroup(ResourceManager rm) {
			super("Multi host upload distribution", rm);
		}

		@Override
		protected void createSettingsComponents(ResourceManager rm) {
			// The list is stored under the "multiHosts" setting as the hosts' internal names.
			final HostListSettingsComponent list = new HostListSettingsComponent("multiHosts");
			
    		this.setLayout(new AnchorPercentLayout());
    		this.addSettingsComponent(list, APConstraint.constraint().left(10).rightPercent(20).bottom(0).top(0));
			
    		JButton bAdd = new JButton("+");
    		JButton bRmv = new JButton("-");
    		
    		add(bAdd,APConstraint.constraint().leftPercent(80).top(0).height(25).rightPercent(0));
    		add(bRmv,APConstraint.constraint().leftPercent(80).top(25).height(25).rightPercent(0));
    		
    		bAdd.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Copies the host currently selected in the shared top combo box into the
					// list.
					list.addValue((GUIUploaderConfig)cbHosts.getSelectedItem());
				}
			});

		}
    }
    
    private class HostListSettingsComponent extends AbstractListSettingsComponent<GUIUploaderConfig> {
		public HostListSettingsComponent(String settingsName) {
			super(settingsName);
		}

		@Override
		public void loadSettings(Settings s) {
			// Each stored internal name is mapped back to the first loaded config with that name,
			// in stored order. Names with no match are dropped: stored ["a","x"] with only config
			// "a" loaded yields one entry.
			String[] arr = s.getStringArray(settingsName);
			List<GUIUploaderConfig> configs = GUIConfigLoader2.getConfigs();
			
			for(int i = 0;i < arr.length;i++) {
				for(GUIUploaderConfig c : configs) {
					if(c.getInternalName().equals(arr[i])) {
						this.listValsModel.addElement(c);
						break;
					}
				}
			}
		}

		@Override
		public void saveSettings(Settings s) {
			// Saves internal names in list order, so saving and then loading keeps the order.
			String arr[] = new String[listValsModel.size()];
			for(int i = 0;i < listValsModel.size();i++) {
				arr[i] = listValsModel.elementAt(i).getInternalName();
			}
			s.set(settingsName,arr);
		}
    }
    
    /**
     * Checkbox whose settings key changes with the selected host, so a single component serves
     * every host.
     */
    private class AcceptToSComponent extends CheckboxSettingsComponent {
    	
		public AcceptToSComponent() {
			super(null,JBIU.rm().getLocalizedString("alwaysAccept"));
			((JCheckBox)this.getComponent()).addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Each click writes through the inherited settings field at once, without
					// waiting for the dialog to save.
					saveSettings(settings);
				}
			});
		}
		
		public void setUploaderCfg(UploaderConfig cfg) {
			// The key is the internal name plus "_acceptTos", so a host named "abc" uses
			// "abc_acceptTos"; reloading then shows that host's stored state.
			this.settingsName = cfg.getInternalName() + "_acceptTos";
			loadSettings(settings);
		}

		@Override
		public void saveSettings(Settings s) {
			// Writes only when the box is checked; unchecking it leaves any value already stored
			// for this key unchanged.
			if(isSelected()) {
				super.saveSettings(s);
			}
		}
    }
}
