/*
 * Draws each row of a Swing list of compatible gadgets as a panel, with the gadget's icon on the
 * left and its name in bold in the centre. One panel is reused for every row:
 * getListCellRendererComponent resets the border, colours, text and icon on each call, then
 * returns the same panel for Swing to paint. Icons are read from the gadget's icon path on disk
 * and scaled to 24 by 24 pixels; a bundled default icon is used when no file is found.
 */
package jp.garsaza.garuda.backend.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.MatteBorder;

import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;

public class GadgetsListItemRendered extends JPanel implements  ListCellRenderer{
    private JLabel textLabel;
    private JLabel iconLabel;
    /**
     * Loaded once from the classpath and reused for any row that has no icon of its own.
     */
    private ImageIcon defaultIcon;
    public GadgetsListItemRendered() {
 
        initComponents();
    }

    private void initComponents() {
        setBackground(GarudaControlPanel.PANEL_BGROUND);
        textLabel = new JLabel("");
        textLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
        textLabel.setForeground(GarudaControlPanel.GARUDA_BLUE);
        setLayout(new BorderLayout(0, 0));
        add(textLabel, BorderLayout.CENTER);
       
       iconLabel = new JLabel("");
       defaultIcon = new ImageIcon(GadgetsListItemRendered.class.getResource("/jp/garsaza/garuda/backend/images/defaultGarudaIcon.png"));
       iconLabel.setIcon(defaultIcon);
       // The colour is fully transparent, so this border only adds 1 px of space above and below
       // the icon and 5 px on either side.
       iconLabel.setBorder(new MatteBorder(1, 5, 1, 5, new Color(0,0,0,0)));
       add(iconLabel, BorderLayout.WEST);
    }
    
    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        
       // The list model must hold CompatibleGadgetDetails objects; any other value throws
       // ClassCastException here.
       textLabel.setText(((CompatibleGadgetDetails) value).getName());
       // Every row except the last gets a 1 px separator line underneath. With 4 rows, rows 0 to
       // 2 get the line and row 3 does not.
       if ((index != list.getModel().getSize() - 1)){
           this.setBorder(new MatteBorder(0, 0, 1, 0, GarudaControlPanel.GARUDA_BLUE));
       }else{
           this.setBorder(BorderFactory.createEmptyBorder());
       }

        // Selected rows swap the two colours, giving a blue background with text in the panel
        // colour.
        if (isSelected) {
            textLabel.setForeground(GarudaControlPanel.PANEL_BGROUND);
            this.setBackground(GarudaControlPanel.GARUDA_BLUE);
        } else {
            textLabel.setForeground(GarudaControlPanel.GARUDA_BLUE);
            this.setBackground(GarudaControlPanel.PANEL_BGROUND);
        }
       
       textLabel.setText(((CompatibleGadgetDetails) value).getName());

       // the renderer is reused, so start from the default icon for every cell
       iconLabel.setIcon(defaultIcon);
       
       try{
            // A missing file leaves the default icon in place, and no read is attempted.
            if(new File(((CompatibleGadgetDetails) value).getIconPath()).exists()){
                try {
                    Image  sourceImg = ImageIO.read(new File(((CompatibleGadgetDetails) value).getIconPath()));
                    iconLabel.setIcon(new ImageIcon(sourceImg.getScaledInstance(24, 24,  java.awt.Image.SCALE_SMOOTH)));
                } catch (IOException ex) {
                    // A read error is only printed, and the row keeps the default icon.
                    ex.printStackTrace();
                }
            }
        }catch(NullPointerException nullex){
                // no icon path or unreadable image: keep the current icon
            }

        return this;
    }

}
