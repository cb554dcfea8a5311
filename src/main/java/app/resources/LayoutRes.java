/*
 * Gives each named layout entry a fixed int constant in the same form as DrawableRes, but with
 * values starting 0x7f0b, so a layout value never equals any drawable value from that class. Like
 * all compile-time constants these are inlined into callers when they compile, so callers must be
 * recompiled whenever a value changes.
 */
package app.resources;

/**
 * Fields follow alphabetical order and their values increase with it, which keeps every value
 * unique; the lowest is 0x7f0b0000.
 */
public final class LayoutRes
{

    public final static int abc_action_bar_title_item=0x7f0b0000;
    public final static int abc_action_bar_up_container=0x7f0b0001;
    public final static int abc_action_menu_item_layout=0x7f0b0002;
    public final static int abc_action_menu_layout=0x7f0b0003;
    public final static int abc_action_mode_bar=0x7f0b0004;
    public final static int abc_action_mode_close_item_material=0x7f0b0005;
    public final static int abc_activity_chooser_view=0x7f0b0006;
    public final static int abc_activity_chooser_view_list_item=0x7f0b0007;
    public final static int abc_alert_dialog_button_bar_material=0x7f0b0008;
    public final static int abc_alert_dialog_material=0x7f0b0009;
    public final static int abc_alert_dialog_title_material=0x7f0b000a;
    public final static int abc_cascading_menu_item_layout=0x7f0b000b;
    public final static int abc_dialog_title_material=0x7f0b000c;
    public final static int abc_expanded_menu_layout=0x7f0b000d;
    public final static int abc_list_menu_item_checkbox=0x7f0b000e;
    public final static int abc_list_menu_item_icon=0x7f0b000f;
    public final static int abc_list_menu_item_layout=0x7f0b0010;
    public final static int abc_list_menu_item_radio=0x7f0b0011;
    public final static int abc_popup_menu_header_item_layout=0x7f0b0012;
    public final static int abc_popup_menu_item_layout=0x7f0b0013;
    public final static int abc_screen_content_include=0x7f0b0014;
    public final static int abc_screen_simple=0x7f0b0015;
    public final static int abc_screen_simple_overlay_action_mode=0x7f0b0016;
    public final static int abc_screen_toolbar=0x7f0b0017;
    public final static int abc_search_dropdown_item_icons_2line=0x7f0b0018;
    public final static int abc_search_view=0x7f0b0019;
    public final static int abc_select_dialog_material=0x7f0b001a;
    public final static int abc_tooltip=0x7f0b001b;
    /**
     * The first 28 fields run consecutively from 0x7f0b0000 to 0x7f0b001b; custom_dialog then
     * jumps to 0x7f0b0029, skipping 13 values.
     */
    public final static int custom_dialog=0x7f0b0029;
    /**
     * After another jump, to 0x7f0b005a, the six notification fields are consecutive up to
     * 0x7f0b005f, and the three select_dialog fields that follow run from 0x7f0b0064 to
     * 0x7f0b0066.
     */
    public final static int notification_action=0x7f0b005a;
    public final static int notification_action_tombstone=0x7f0b005b;
    public final static int notification_template_custom_big=0x7f0b005c;
    public final static int notification_template_icon_group=0x7f0b005d;
    public final static int notification_template_part_chronometer=0x7f0b005e;
    public final static int notification_template_part_time=0x7f0b005f;
    public final static int select_dialog_item_material=0x7f0b0064;
    public final static int select_dialog_multichoice_material=0x7f0b0065;
    public final static int select_dialog_singlechoice_material=0x7f0b0066;
    /**
     * The last field stands alone at 0x7f0b006c, the largest value in the class, five values past
     * the 0x7f0b0066 that ends the select_dialog group.
     */
    public final static int support_simple_spinner_dropdown_item=0x7f0b006c;

}
