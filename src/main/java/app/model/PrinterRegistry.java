/*
 * Lists the printer types the user can choose from and finds one by its display name. getItems
 * builds six fresh PrinterItem objects on each call. findByDisplayName matches "brand model"
 * against them, and the six display names are all different. Each item carries the
 * PrinterCommandType a print job should use and an enabled flag for marking the selection on
 * screen.
 */
package app.model;

import com.renrobex.station.Enum.PrinterCommandType;

import java.util.ArrayList;
import java.util.List;

/**
 * The printer types the user can choose from. The choice is saved by display name under
 * "print_select_name" and decides which command set a print job is built with.
 */
public class PrinterRegistry {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final PrinterRegistry instance = new PrinterRegistry();

    private PrinterRegistry() {
    }

    public static PrinterRegistry getInstance() {
        return instance;
    }

    /**
     * A new list of new items on every call, so a screen can mark its own selection without
     * touching another screen's list.
     */
    public List<PrinterItem> getItems() {
        // The list order is the order shown on screen; a new item must give a new brand and model
        // pair, or findByDisplayName returns only the first match.
        List<PrinterItem> items = new ArrayList<>();
        items.add(new PrinterItem("printer_gp_label", "佳博", "标签机", PrinterCommandType.PrinterCommandTypeTSPL));
        items.add(new PrinterItem("printer_gp_portable", "佳博", "便携机", PrinterCommandType.PrinterCommandTypeCPCL));
        items.add(new PrinterItem("printer_hprt_label", "汉印", "标签机", PrinterCommandType.PrinterCommandTypeTSPL_HanYin));
        items.add(new PrinterItem("printer_qirui_label", "启锐", "标签机", PrinterCommandType.PrinterCommandTypeTSPL_QiRui));
        items.add(new PrinterItem("printer_qirui_portable", "启锐", "便携机", PrinterCommandType.PrinterCommandTypeCPCL_QiRui));
        items.add(new PrinterItem("printer_escpos", "通用", "小票机", PrinterCommandType.PrinterCommandTypeESCPOS));
        return items;
    }

    /**
     * The item with this display name, or null.
     */
    public PrinterItem findByDisplayName(String displayName) {
        if (displayName == null) {
            return null;
        }
        // Each lookup builds a new list, so the item returned is a fresh copy with enabled false,
        // whatever a screen marked earlier.
        for (PrinterItem item : getItems()) {
            if (displayName.equals(item.getDisplayName())) {
                return item;
            }
        }
        return null;
    }

    public static class PrinterItem {
        /**
         * Name of the drawable that shows this printer.
         */
        public String key;
        public String brand;
        public String model;
        public PrinterCommandType commandType;
        /**
         * false for every new item; only setEnabled changes it.
         */
        private boolean enabled;

        public PrinterItem(String key, String brand, String model, PrinterCommandType commandType) {
            this.key = key;
            this.brand = brand;
            this.model = model;
            this.commandType = commandType;
        }

        public String getBrand() {
            return brand;
        }

        public String getModel() {
            return model;
        }

        /**
         * brand and model, e.g. "佳博 标签机"
         */
        public String getDisplayName() {
            return brand + " " + model;
        }

        public PrinterCommandType getCommandType() {
            return commandType;
        }

        /**
         * Whether this is the selected type in the list on screen.
         */
        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
