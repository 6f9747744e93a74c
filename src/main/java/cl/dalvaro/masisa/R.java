package cl.dalvaro.masisa;

public final class R {
    public static final class anim {
        public static final int fadein=0x7f040000;
        public static final int fadeout=0x7f040001;
    }
    public static final class attr {
        /**  if you want to crop the ImageView to be a circle 
         */
        public static final int circleCrop=0x7f010002;
        /**  the aspect ratio of the image 
         */
        public static final int imageAspectRatio=0x7f010001;
        /**  how the image is adjusted if the set aspect ratio is different than the aspect ratio of the underlying image 
         */
        public static final int imageAspectRatioAdjust=0x7f010000;
    }
    public static final class color {
        public static final int blanco=0x7f0a0000;
        public static final int blanco_input=0x7f0a0001;
        public static final int common_action_bar_splitter=0x7f0a0002;
        public static final int common_signin_btn_dark_text_default=0x7f0a0003;
        public static final int common_signin_btn_dark_text_disabled=0x7f0a0004;
        public static final int common_signin_btn_dark_text_focused=0x7f0a0005;
        public static final int common_signin_btn_dark_text_pressed=0x7f0a0006;
        public static final int common_signin_btn_default_background=0x7f0a0007;
        public static final int common_signin_btn_light_text_default=0x7f0a0008;
        public static final int common_signin_btn_light_text_disabled=0x7f0a0009;
        public static final int common_signin_btn_light_text_focused=0x7f0a000a;
        public static final int common_signin_btn_light_text_pressed=0x7f0a000b;
        public static final int common_signin_btn_text_dark=0x7f0a0011;
        public static final int common_signin_btn_text_light=0x7f0a0012;
        public static final int negro=0x7f0a000c;
        public static final int negro_background=0x7f0a000d;
        public static final int negro_menu=0x7f0a000e;
        public static final int transparente=0x7f0a000f;
        public static final int verde=0x7f0a0010;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
        public static final int alto_color_btn=0x7f080002;
        public static final int ancho_color_btn=0x7f080003;
        public static final int margin_color_btn=0x7f080004;
    }
    public static final class drawable {
        public static final int ambientes_bano=0x7f020000;
        public static final int ambientes_closet=0x7f020001;
        public static final int ambientes_cocina=0x7f020002;
        public static final int ambientes_estar=0x7f020003;
        public static final int ambientes_oficina=0x7f020004;
        public static final int back_verde_transparente=0x7f020005;
        public static final int background_selector_locales=0x7f020006;
        public static final int bano=0x7f020007;
        public static final int bg_masisa=0x7f020008;
        public static final int bg_masisa2=0x7f020009;
        public static final int bg_masisa2_blur=0x7f02000a;
        public static final int bgmasisa3=0x7f02000b;
        public static final int borde_blanco=0x7f02000c;
        public static final int btnsolicitar=0x7f02000d;
        public static final int btnsolicitar_chico=0x7f02000e;
        public static final int button_azul_back=0x7f02000f;
        public static final int button_celeste_back=0x7f020010;
        public static final int button_red_back=0x7f020011;
        public static final int button_verde_back=0x7f020012;
        public static final int button_verde_back_pressed=0x7f020013;
        public static final int button_verde_selector=0x7f020014;
        public static final int circulo_blanco=0x7f020015;
        public static final int common_full_open_on_phone=0x7f020016;
        public static final int common_ic_googleplayservices=0x7f020017;
        public static final int common_signin_btn_icon_dark=0x7f020018;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020019;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02001a;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f02001b;
        public static final int common_signin_btn_icon_disabled_light=0x7f02001c;
        public static final int common_signin_btn_icon_focus_dark=0x7f02001d;
        public static final int common_signin_btn_icon_focus_light=0x7f02001e;
        public static final int common_signin_btn_icon_light=0x7f02001f;
        public static final int common_signin_btn_icon_normal_dark=0x7f020020;
        public static final int common_signin_btn_icon_normal_light=0x7f020021;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020022;
        public static final int common_signin_btn_icon_pressed_light=0x7f020023;
        public static final int common_signin_btn_text_dark=0x7f020024;
        public static final int common_signin_btn_text_disabled_dark=0x7f020025;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020026;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020027;
        public static final int common_signin_btn_text_disabled_light=0x7f020028;
        public static final int common_signin_btn_text_focus_dark=0x7f020029;
        public static final int common_signin_btn_text_focus_light=0x7f02002a;
        public static final int common_signin_btn_text_light=0x7f02002b;
        public static final int common_signin_btn_text_normal_dark=0x7f02002c;
        public static final int common_signin_btn_text_normal_light=0x7f02002d;
        public static final int common_signin_btn_text_pressed_dark=0x7f02002e;
        public static final int common_signin_btn_text_pressed_light=0x7f02002f;
        public static final int drop_shadow=0x7f020030;
        public static final int enchapado2=0x7f020031;
        public static final int enchapado_=0x7f020032;
        public static final int enchapado_logo2=0x7f020033;
        public static final int enchapado_logo3=0x7f020034;
        public static final int enchapado_logo_=0x7f020035;
        public static final int fibroenchapado2=0x7f020036;
        public static final int fibroenchapado_=0x7f020037;
        public static final int fibroenchapado_logo2=0x7f020038;
        public static final int fibroenchapado_logo3=0x7f020039;
        public static final int fibroenchapado_logo_=0x7f02003a;
        public static final int fibromelamil2=0x7f02003b;
        public static final int fibromelamil_=0x7f02003c;
        public static final int fibromelamil_logo2=0x7f02003d;
        public static final int fibromelamil_logo3=0x7f02003e;
        public static final int fibromelamil_logo_=0x7f02003f;
        public static final int gris_redondeado=0x7f020040;
        public static final int ic_launcher=0x7f020041;
        public static final int ic_plusone_medium_off_client=0x7f020042;
        public static final int ic_plusone_small_off_client=0x7f020043;
        public static final int ic_plusone_standard_off_client=0x7f020044;
        public static final int ic_plusone_tall_off_client=0x7f020045;
        public static final int ico_ambientes_resp=0x7f020046;
        public static final int ico_borrar=0x7f020047;
        public static final int ico_camara_resp=0x7f020048;
        public static final int ico_cerrar=0x7f020049;
        public static final int ico_color=0x7f02004a;
        public static final int ico_curva=0x7f02004b;
        public static final int ico_engrane=0x7f02004c;
        public static final int ico_guardar=0x7f02004d;
        public static final int ico_info=0x7f02004e;
        public static final int ico_lapiz=0x7f02004f;
        public static final int ico_limpiar=0x7f020050;
        public static final int ico_linea=0x7f020051;
        public static final int ico_locales_resp=0x7f020052;
        public static final int ico_lupa=0x7f020053;
        public static final int ico_masisa_resp=0x7f020054;
        public static final int ico_muestrario_resp=0x7f020055;
        public static final int ico_opacidad=0x7f020056;
        public static final int ico_optimizador_resp=0x7f020057;
        public static final int ico_proyectos_resp=0x7f020058;
        public static final int ico_redes_resp=0x7f020059;
        public static final int ico_tarro=0x7f02005a;
        public static final int ico_undo=0x7f02005b;
        public static final int icon_email=0x7f02005c;
        public static final int inspira_resp=0x7f02005d;
        public static final int logo_link_resp=0x7f02005e;
        public static final int logo_link_resp2=0x7f02005f;
        public static final int logo_new2=0x7f020060;
        public static final int melamina2=0x7f020061;
        public static final int melamina_=0x7f020062;
        public static final int melamina_logo2=0x7f020063;
        public static final int melamina_logo3=0x7f020064;
        public static final int melamina_logo_=0x7f020065;
        public static final int muestrario_todos2=0x7f020066;
        public static final int muestrario_todos_=0x7f020067;
        public static final int placa_centro_resp=0x7f020068;
        public static final int present=0x7f020069;
        public static final int red_fb=0x7f02006a;
        public static final int red_ig=0x7f02006b;
        public static final int red_m_resp=0x7f02006c;
        public static final int red_pe=0x7f02006d;
        public static final int red_tw=0x7f02006e;
        public static final int red_yt=0x7f02006f;
        public static final int sin_imaginacion=0x7f020070;
        public static final int sk01=0x7f020071;
        public static final int sk02=0x7f020072;
        public static final int sk03=0x7f020073;
        public static final int sk04=0x7f020074;
        public static final int sk05=0x7f020075;
        public static final int sk06=0x7f020076;
        public static final int sk07=0x7f020077;
        public static final int sk08=0x7f020078;
        public static final int sk09=0x7f020079;
        public static final int sk10=0x7f02007a;
        public static final int sk11=0x7f02007b;
        public static final int sk12=0x7f02007c;
        public static final int sk13=0x7f02007d;
        public static final int sk14=0x7f02007e;
        public static final int sk15=0x7f02007f;
        public static final int sk16=0x7f020080;
        public static final int sk17=0x7f020081;
        public static final int sk18=0x7f020082;
        public static final int sk19=0x7f020083;
        public static final int sk20=0x7f020084;
        public static final int sk21=0x7f020085;
        public static final int sk22=0x7f020086;
    }
    public static final class id {
        public static final int action_settings=0x7f0d005f;
        public static final int adjust_height=0x7f0d0000;
        public static final int adjust_width=0x7f0d0001;
        public static final int alpha_menu=0x7f0d0029;
        public static final int alpha_pincel=0x7f0d0058;
        public static final int ambiente_escondido=0x7f0d0004;
        public static final int ambiente_imagen=0x7f0d0005;
        public static final int ambiente_menu=0x7f0d0064;
        public static final int ambiente_textura_img=0x7f0d0038;
        public static final int ambiente_textura_titulo=0x7f0d0039;
        public static final int ambiente_texturas=0x7f0d0003;
        public static final int ambiente_titulo=0x7f0d0006;
        public static final int btn_ambientes=0x7f0d003d;
        public static final int btn_borrar=0x7f0d005b;
        public static final int btn_contacto=0x7f0d0041;
        public static final int btn_curva=0x7f0d005a;
        public static final int btn_linea=0x7f0d0059;
        public static final int btn_locales=0x7f0d003f;
        public static final int btn_masisa=0x7f0d0042;
        public static final int btn_muestrario=0x7f0d003c;
        public static final int btn_opciones=0x7f0d0043;
        public static final int btn_optimizador=0x7f0d003e;
        public static final int btn_proyectos=0x7f0d003b;
        public static final int btn_redes=0x7f0d0040;
        public static final int ciudad_spinner=0x7f0d0014;
        public static final int colores_menu=0x7f0d0028;
        public static final int contacto_email=0x7f0d0009;
        public static final int contacto_mensaje=0x7f0d000b;
        public static final int contacto_nombre=0x7f0d0008;
        public static final int contacto_telefono=0x7f0d000a;
        public static final int contenedor_muestrario=0x7f0d001e;
        public static final int crear_email=0x7f0d0023;
        public static final int crear_nombre=0x7f0d0022;
        public static final int crear_password=0x7f0d0024;
        public static final int cuadrado_home=0x7f0d001b;
        public static final int deslogear_btn=0x7f0d004f;
        public static final int dragable=0x7f0d0036;
        public static final int editar_cuenta_btn=0x7f0d0050;
        public static final int frameCamara=0x7f0d0026;
        public static final int gridView1=0x7f0d002e;
        public static final int grid_locales=0x7f0d0015;
        public static final int grosor_pincel=0x7f0d005c;
        public static final int guardar_btn=0x7f0d002c;
        public static final int imageView1=0x7f0d0025;
        public static final int imagen_home=0x7f0d001c;
        public static final int imagen_proyecto_detalle=0x7f0d002d;
        public static final int imagen_seccion=0x7f0d0047;
        public static final int imgIcon=0x7f0d005d;
        public static final int img_muestra=0x7f0d0032;
        public static final int iniciar_sesion_btn=0x7f0d004e;
        public static final int lapiz_menu=0x7f0d0027;
        public static final int limpiar_btn=0x7f0d002b;
        public static final int lista_menu_ambientes=0x7f0d004c;
        public static final int lista_menu_muestrario=0x7f0d004d;
        public static final int lista_menu_paises=0x7f0d0051;
        public static final int local_ciudad=0x7f0d0049;
        public static final int local_direccion=0x7f0d004b;
        public static final int local_razon=0x7f0d004a;
        public static final int locales_menu=0x7f0d0066;
        public static final int login_button=0x7f0d0018;
        public static final int login_crear=0x7f0d001a;
        public static final int login_password=0x7f0d0017;
        public static final int login_recuperar=0x7f0d0019;
        public static final int login_usuario=0x7f0d0016;
        public static final int marcas_ambiente=0x7f0d0007;
        public static final int material_img=0x7f0d0045;
        public static final int menu_pricipal=0x7f0d003a;
        public static final int menu_proyectos=0x7f0d0060;
        public static final int muestra_titulo=0x7f0d002f;
        public static final int muestrarioImg=0x7f0d0052;
        public static final int muestrario_descripcion=0x7f0d001f;
        public static final int muestrario_item_nombre=0x7f0d0055;
        public static final int muestrario_list_view=0x7f0d001d;
        public static final int muestrario_menu=0x7f0d0063;
        public static final int nombre_editar_cuenta=0x7f0d000e;
        public static final int nombre_muestrario=0x7f0d0020;
        public static final int nombre_pais=0x7f0d0046;
        public static final int nombre_textura_zoom=0x7f0d0037;
        public static final int nombre_usuario_editar_cuenta=0x7f0d000d;
        public static final int none=0x7f0d0002;
        public static final int nuevo_proyecto=0x7f0d0062;
        public static final int optimizador_menu=0x7f0d0065;
        public static final int pais_crear_cuenta=0x7f0d0021;
        public static final int pais_editar_cuenta=0x7f0d000c;
        public static final int pais_spinner=0x7f0d0012;
        public static final int pais_text_spinner=0x7f0d0057;
        public static final int parent_img=0x7f0d0031;
        public static final int password_antigua_editar_cuenta=0x7f0d000f;
        public static final int password_nueva_editar_cuenta=0x7f0d0010;
        public static final int password_reingrese_editar_cuenta=0x7f0d0011;
        public static final int region_spinner=0x7f0d0013;
        public static final int scrolleable=0x7f0d0030;
        public static final int tag_muestra=0x7f0d0053;
        public static final int thumb_muestra=0x7f0d0035;
        public static final int titulo_input=0x7f0d0044;
        public static final int titulo_seccion=0x7f0d0048;
        public static final int top_right=0x7f0d0054;
        public static final int top_right_nuevo=0x7f0d0056;
        public static final int txtTitle=0x7f0d005e;
        public static final int undo_btn=0x7f0d002a;
        public static final int ver_proyectos=0x7f0d0061;
        public static final int vertical_dummy=0x7f0d0034;
        public static final int zoom_muestra=0x7f0d0033;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0b0000;
    }
    public static final class layout {
        public static final int action_bar_custom=0x7f030000;
        public static final int activity_ambiente=0x7f030001;
        public static final int activity_base=0x7f030002;
        public static final int activity_contacto=0x7f030003;
        public static final int activity_editar_cuenta=0x7f030004;
        public static final int activity_locales=0x7f030005;
        public static final int activity_login=0x7f030006;
        public static final int activity_main=0x7f030007;
        public static final int activity_muestrario=0x7f030008;
        public static final int activity_nueva_cuenta=0x7f030009;
        public static final int activity_nuevo_proyecto=0x7f03000a;
        public static final int activity_proyecto_detalle=0x7f03000b;
        public static final int activity_proyectos=0x7f03000c;
        public static final int activity_prueba=0x7f03000d;
        public static final int activity_prueba_asd=0x7f03000e;
        public static final int activity_sacar_foto=0x7f03000f;
        public static final int activity_solicitar_muestra=0x7f030010;
        public static final int activity_zoom_muestra=0x7f030011;
        public static final int ambiente_textura_item=0x7f030012;
        public static final int custom_menu=0x7f030013;
        public static final int fragment_contacto=0x7f030014;
        public static final int info_layout=0x7f030015;
        public static final int ingresar_titulo=0x7f030016;
        public static final int item_material_menu=0x7f030017;
        public static final int item_pais_menu=0x7f030018;
        public static final int item_seccion_menu=0x7f030019;
        public static final int local_item_layout=0x7f03001a;
        public static final int menu_ambientes=0x7f03001b;
        public static final int menu_masisa=0x7f03001c;
        public static final int menu_muestrario=0x7f03001d;
        public static final int menu_opciones=0x7f03001e;
        public static final int menu_paises=0x7f03001f;
        public static final int menu_proyecto=0x7f030020;
        public static final int menu_redes=0x7f030021;
        public static final int muestrario_item_layout=0x7f030022;
        public static final int pais_spinner_layout=0x7f030023;
        public static final int popup_alpha=0x7f030024;
        public static final int popup_colores=0x7f030025;
        public static final int popup_lapiz=0x7f030026;
        public static final int proyecto_item_layout=0x7f030027;
    }
    public static final class menu {
        public static final int ambiente=0x7f0c0000;
        public static final int base=0x7f0c0001;
        public static final int contacto=0x7f0c0002;
        public static final int editar_cuenta=0x7f0c0003;
        public static final int horizontal=0x7f0c0004;
        public static final int locales=0x7f0c0005;
        public static final int login=0x7f0c0006;
        public static final int main=0x7f0c0007;
        public static final int muestrario=0x7f0c0008;
        public static final int nueva_cuenta=0x7f0c0009;
        public static final int nuevo_proyecto=0x7f0c000a;
        public static final int proyecto_detalle=0x7f0c000b;
        public static final int proyectos=0x7f0c000c;
        public static final int prueba=0x7f0c000d;
        public static final int sacar_foto=0x7f0c000e;
        public static final int solicitar_muestra=0x7f0c000f;
        public static final int zoom_muestra=0x7f0c0010;
    }
    public static final class raw {
        public static final int gtm_analytics=0x7f060000;
    }
    public static final class string {
        public static final int action_settings=0x7f07001f;
        public static final int app_name=0x7f070020;
        public static final int bajada=0x7f070021;
        public static final int bienvenido=0x7f070022;
        public static final int borrar_proyecto=0x7f070023;
        public static final int cancel=0x7f070024;
        public static final int ciudad=0x7f070025;
        public static final int common_android_wear_notification_needs_update_text=0x7f070000;
        public static final int common_android_wear_update_text=0x7f070001;
        public static final int common_android_wear_update_title=0x7f070002;
        public static final int common_google_play_services_enable_button=0x7f070003;
        public static final int common_google_play_services_enable_text=0x7f070004;
        public static final int common_google_play_services_enable_title=0x7f070005;
        public static final int common_google_play_services_error_notification_requested_by_msg=0x7f070006;
        public static final int common_google_play_services_install_button=0x7f070007;
        public static final int common_google_play_services_install_text_phone=0x7f070008;
        public static final int common_google_play_services_install_text_tablet=0x7f070009;
        public static final int common_google_play_services_install_title=0x7f07000a;
        public static final int common_google_play_services_invalid_account_text=0x7f07000b;
        public static final int common_google_play_services_invalid_account_title=0x7f07000c;
        public static final int common_google_play_services_needs_enabling_title=0x7f07000d;
        public static final int common_google_play_services_network_error_text=0x7f07000e;
        public static final int common_google_play_services_network_error_title=0x7f07000f;
        public static final int common_google_play_services_notification_needs_installation_title=0x7f070010;
        public static final int common_google_play_services_notification_needs_update_title=0x7f070011;
        public static final int common_google_play_services_notification_ticker=0x7f070012;
        public static final int common_google_play_services_sign_in_failed_text=0x7f070013;
        public static final int common_google_play_services_sign_in_failed_title=0x7f070014;
        public static final int common_google_play_services_unknown_issue=0x7f070015;
        public static final int common_google_play_services_unsupported_text=0x7f070016;
        public static final int common_google_play_services_unsupported_title=0x7f070017;
        public static final int common_google_play_services_update_button=0x7f070018;
        public static final int common_google_play_services_update_text=0x7f070019;
        public static final int common_google_play_services_update_title=0x7f07001a;
        public static final int common_open_on_phone=0x7f07001b;
        public static final int common_signin_button_text=0x7f07001c;
        public static final int common_signin_button_text_long=0x7f07001d;
        public static final int commono_google_play_services_api_unavailable_text=0x7f07001e;
        public static final int contacto=0x7f070026;
        public static final int contacto_email=0x7f070027;
        public static final int contacto_mensaje=0x7f070028;
        public static final int contacto_nombre=0x7f070029;
        public static final int contacto_telefono=0x7f07002a;
        public static final int crear_crear=0x7f07002b;
        public static final int crear_help_nombre_usuario=0x7f07002c;
        public static final int crear_help_password=0x7f07002d;
        public static final int crear_ingresar=0x7f07002e;
        public static final int crear_nombre=0x7f07002f;
        public static final int crear_nombre_usuario=0x7f070030;
        public static final int crear_pais=0x7f070031;
        public static final int crear_password=0x7f070032;
        public static final int descripcion_enchapado=0x7f070033;
        public static final int descripcion_fibroenchapado=0x7f070034;
        public static final int descripcion_fibromelamil=0x7f070035;
        public static final int descripcion_melamina=0x7f070036;
        public static final int editar=0x7f070037;
        public static final int editar_cuenta=0x7f070038;
        public static final int editar_cuenta_guardar_cambios=0x7f070039;
        public static final int editar_cuenta_nombre=0x7f07003a;
        public static final int editar_cuenta_nombre_usuario=0x7f07003b;
        public static final int editar_cuenta_pais=0x7f07003c;
        public static final int editar_cuenta_password_antigua=0x7f07003d;
        public static final int editar_cuenta_password_nueva=0x7f07003e;
        public static final int editar_cuenta_password_reingrese=0x7f07003f;
        public static final int editar_original=0x7f070040;
        public static final int encuentra_cercano=0x7f070041;
        public static final int enviar=0x7f070042;
        public static final int enviar_informacion=0x7f070043;
        public static final int error=0x7f070044;
        public static final int error_login_usuario=0x7f070045;
        public static final int estado_region=0x7f070046;
        public static final int ga_accion_tap=0x7f070047;
        public static final int ga_categoria_ambientes=0x7f070048;
        public static final int ga_categoria_contacto=0x7f070049;
        public static final int ga_categoria_editor=0x7f07004a;
        public static final int ga_categoria_locales=0x7f07004b;
        public static final int ga_categoria_login=0x7f07004c;
        public static final int ga_categoria_muestrario=0x7f07004d;
        public static final int ga_categoria_navegacion=0x7f07004e;
        public static final int ga_categoria_prevista_proyecto=0x7f07004f;
        public static final int ga_label_ambiente_bano=0x7f070050;
        public static final int ga_label_ambiente_estar=0x7f070051;
        public static final int ga_label_ambientes=0x7f070052;
        public static final int ga_label_atras_dibujo=0x7f070053;
        public static final int ga_label_ayuda=0x7f070054;
        public static final int ga_label_bano=0x7f070055;
        public static final int ga_label_borrar_proyecto=0x7f070056;
        public static final int ga_label_cambiar_color=0x7f070057;
        public static final int ga_label_cambiar_opacidad=0x7f070058;
        public static final int ga_label_cerrar=0x7f070059;
        public static final int ga_label_configuraciones=0x7f07005a;
        public static final int ga_label_contacto=0x7f07005b;
        public static final int ga_label_crear_cuenta=0x7f07005c;
        public static final int ga_label_deslogear=0x7f07005d;
        public static final int ga_label_detalle_proyecto=0x7f07005e;
        public static final int ga_label_editar=0x7f07005f;
        public static final int ga_label_editar_cuenta=0x7f070060;
        public static final int ga_label_editar_original=0x7f070061;
        public static final int ga_label_enviar=0x7f070062;
        public static final int ga_label_guardar=0x7f070063;
        public static final int ga_label_ingresar=0x7f070064;
        public static final int ga_label_locales=0x7f070065;
        public static final int ga_label_login=0x7f070066;
        public static final int ga_label_masisa=0x7f070067;
        public static final int ga_label_muestrario=0x7f070068;
        public static final int ga_label_muestrario_mdp=0x7f070069;
        public static final int ga_label_muestrarios=0x7f07006a;
        public static final int ga_label_nuevo_proyecto=0x7f07006b;
        public static final int ga_label_oficina=0x7f07006c;
        public static final int ga_label_opciones=0x7f07006d;
        public static final int ga_label_opciones_colores=0x7f07006e;
        public static final int ga_label_opciones_deshacer=0x7f07006f;
        public static final int ga_label_opciones_goma=0x7f070070;
        public static final int ga_label_opciones_lapiz=0x7f070071;
        public static final int ga_label_opciones_limpiar=0x7f070072;
        public static final int ga_label_optimizador=0x7f070073;
        public static final int ga_label_proyectos=0x7f070074;
        public static final int ga_label_redes=0x7f070075;
        public static final int ga_label_seleccionar_ciudad=0x7f070076;
        public static final int ga_label_seleccionar_pais=0x7f070077;
        public static final int ga_label_seleccionar_region=0x7f070078;
        public static final int ga_label_tap_imagen=0x7f070079;
        public static final int ga_label_tap_local=0x7f07007a;
        public static final int ga_label_trazo_goma=0x7f07007b;
        public static final int ga_label_trazo_normal=0x7f07007c;
        public static final int ga_label_trazo_recto=0x7f07007d;
        public static final int ga_label_url=0x7f07007e;
        public static final int ga_label_ver_muestrario=0x7f07007f;
        public static final int ga_label_ver_proyectos=0x7f070080;
        public static final int hello_world=0x7f070081;
        public static final int iniciar_sesion=0x7f070082;
        public static final int locales_placa=0x7f070083;
        public static final int login_button=0x7f070084;
        public static final int login_crear=0x7f070085;
        public static final int login_hint_password=0x7f070086;
        public static final int login_hint_usuario=0x7f070087;
        public static final int login_password=0x7f070088;
        public static final int login_recuperar=0x7f070089;
        public static final int login_usuario=0x7f07008a;
        public static final int menu_ambientes=0x7f07008b;
        public static final int menu_ambientes_bano=0x7f07008c;
        public static final int menu_ambientes_closet=0x7f07008d;
        public static final int menu_ambientes_cocina=0x7f07008e;
        public static final int menu_ambientes_estar=0x7f07008f;
        public static final int menu_ambientes_oficina=0x7f070090;
        public static final int menu_contacto=0x7f070091;
        public static final int menu_locales=0x7f070092;
        public static final int menu_muestrario=0x7f070093;
        public static final int menu_nuevo_proyecto=0x7f070094;
        public static final int menu_opciones_ayuda=0x7f070095;
        public static final int menu_opciones_cambiar_pais=0x7f070096;
        public static final int menu_opciones_cerrar_session=0x7f070097;
        public static final int menu_opciones_editar_cuenta=0x7f070098;
        public static final int menu_opciones_iniciar_session=0x7f070099;
        public static final int menu_optimizador=0x7f07009a;
        public static final int menu_proyecto=0x7f07009b;
        public static final int menu_redes=0x7f07009c;
        public static final int menu_ver_proyectos=0x7f07009d;
        public static final int nombre_enchapado=0x7f07009e;
        public static final int nombre_fibroenchapado=0x7f07009f;
        public static final int nombre_fibromelamil=0x7f0700a0;
        public static final int nombre_melamina=0x7f0700a1;
        public static final int ok=0x7f0700a2;
        public static final int pais=0x7f0700a3;
        public static final int title_activity_ambiente=0x7f0700a4;
        public static final int title_activity_base=0x7f0700a5;
        public static final int title_activity_contacto=0x7f0700a6;
        public static final int title_activity_editar_cuenta=0x7f0700a7;
        public static final int title_activity_horizontal=0x7f0700a8;
        public static final int title_activity_locales=0x7f0700a9;
        public static final int title_activity_login=0x7f0700aa;
        public static final int title_activity_muestrario=0x7f0700ab;
        public static final int title_activity_nueva_cuenta=0x7f0700ac;
        public static final int title_activity_nuevo_proyecto=0x7f0700ad;
        public static final int title_activity_optimizador=0x7f0700ae;
        public static final int title_activity_proyecto_detalle=0x7f0700af;
        public static final int title_activity_proyectos=0x7f0700b0;
        public static final int title_activity_prueba=0x7f0700b1;
        public static final int title_activity_sacar_foto=0x7f0700b2;
        public static final int title_activity_solicitar_muestra=0x7f0700b3;
        public static final int title_activity_zoom_muestra=0x7f0700b4;
        public static final int titulo_solicitud_muestra=0x7f0700b5;
        public static final int url_face=0x7f0700b6;
        public static final int url_inspira=0x7f0700b7;
        public static final int url_instagram=0x7f0700b8;
        public static final int url_masisa=0x7f0700b9;
        public static final int url_pinterest=0x7f0700ba;
        public static final int url_placa=0x7f0700bb;
        public static final int url_red=0x7f0700bc;
        public static final int url_twitter=0x7f0700bd;
        public static final int url_youtube=0x7f0700be;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        /** Application theme. */
        public static final int AppTheme=0x7f090001;
        public static final int CodeFont=0x7f090002;
        public static final int NoActionBar=0x7f090003;
        public static final int TwoWayView=0x7f090004;
        public static final int boton_celeste_login=0x7f090005;
        public static final int boton_celeste_proyecto=0x7f090006;
        public static final int boton_rojo_proyecto=0x7f090007;
        public static final int boton_verde_login=0x7f090008;
        public static final int boton_verde_proyecto=0x7f090009;
        public static final int caja_login=0x7f09000a;
        public static final int img_popup_ambientes=0x7f09000b;
        public static final int img_popup_masisa=0x7f09000c;
        public static final int img_popup_muestrario=0x7f09000d;
        public static final int img_popup_redes=0x7f09000e;
        public static final int input_text=0x7f09000f;
        public static final int item_menu_opciones=0x7f090010;
        public static final int item_menu_top=0x7f090011;
        public static final int item_pizarra=0x7f090012;
        public static final int item_popup_menu_top=0x7f090013;
        public static final int label_crear_cuenta=0x7f090014;
        public static final int local_box=0x7f090015;
        public static final int popup_menu_top=0x7f090016;
        public static final int popup_pizarra=0x7f090017;
        public static final int recuperar_cuenta=0x7f090018;
        public static final int text_selector_locales=0x7f090019;
        public static final int text_shadow=0x7f09001a;
        public static final int texto_item_ambiente_menu=0x7f09001b;
        public static final int thumb_proyecto=0x7f09001c;
        public static final int thumb_proyecto_texto=0x7f09001d;
        public static final int verde_bold=0x7f09001e;
        public static final int verde_bold_label=0x7f09001f;
    }
    public static final class styleable {
        /** Attributes that can be used with a LoadingImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #LoadingImageView_circleCrop circleCrop}</code></td><td> if you want to crop the ImageView to be a circle </td></tr>
           <tr><td><code>{@link #LoadingImageView_imageAspectRatio imageAspectRatio}</code></td><td> the aspect ratio of the image </td></tr>
           <tr><td><code>{@link #LoadingImageView_imageAspectRatioAdjust imageAspectRatioAdjust}</code></td><td> how the image is adjusted if the set aspect ratio is different than the aspect ratio of the underlying image </td></tr>
           </table>
           @see #LoadingImageView_circleCrop
           @see #LoadingImageView_imageAspectRatio
           @see #LoadingImageView_imageAspectRatioAdjust
         */
        public static final int[] LoadingImageView = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link cl.dalvaro.masisa.R.attr#circleCrop}
          attribute's value can be found in the {@link #LoadingImageView} array.


          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
<p>This may also be a reference to a resource (in the form
"<code>@[package:]type:name</code>") or
theme attribute (in the form
"<code>?[package:][type:]name</code>")
containing a value of this type.
          @attr name cl.dalvaro.masisa:circleCrop
        */
        public static final int LoadingImageView_circleCrop = 2;
        /**
          <p>This symbol is the offset where the {@link cl.dalvaro.masisa.R.attr#imageAspectRatio}
          attribute's value can be found in the {@link #LoadingImageView} array.


          <p>Must be a float value, such as "<code>1.2</code>".
<p>This may also be a reference to a resource (in the form
"<code>@[package:]type:name</code>") or
theme attribute (in the form
"<code>?[package:][type:]name</code>")
containing a value of this type.
          @attr name cl.dalvaro.masisa:imageAspectRatio
        */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
          <p>This symbol is the offset where the {@link cl.dalvaro.masisa.R.attr#imageAspectRatioAdjust}
          attribute's value can be found in the {@link #LoadingImageView} array.


          <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>adjust_width</code></td><td>0</td><td></td></tr>
<tr><td><code>adjust_height</code></td><td>1</td><td></td></tr>
</table>
<p>This may also be a reference to a resource (in the form
"<code>@[package:]type:name</code>") or
theme attribute (in the form
"<code>?[package:][type:]name</code>")
containing a value of this type.
          @attr name cl.dalvaro.masisa:imageAspectRatioAdjust
        */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        /** Attributes that can be used with a TwoWayView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #TwoWayView_android_orientation android:orientation}</code></td><td></td></tr>
           <tr><td><code>{@link #TwoWayView_android_listSelector android:listSelector}</code></td><td></td></tr>
           <tr><td><code>{@link #TwoWayView_android_drawSelectorOnTop android:drawSelectorOnTop}</code></td><td></td></tr>
           <tr><td><code>{@link #TwoWayView_android_choiceMode android:choiceMode}</code></td><td></td></tr>
           </table>
           @see #TwoWayView_android_choiceMode
           @see #TwoWayView_android_drawSelectorOnTop
           @see #TwoWayView_android_listSelector
           @see #TwoWayView_android_orientation
         */
        public static final int[] TwoWayView = {
            0x010100c4, 0x010100fb, 0x010100fc, 0x0101012b
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#choiceMode}
          attribute's value can be found in the {@link #TwoWayView} array.


          <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>none</code></td><td>0</td><td></td></tr>
<tr><td><code>singleChoice</code></td><td>1</td><td></td></tr>
<tr><td><code>multipleChoice</code></td><td>2</td><td></td></tr>
<tr><td><code>multipleChoiceModal</code></td><td>3</td><td></td></tr>
</table>
<p>This may also be a reference to a resource (in the form
"<code>@[package:]type:name</code>") or
theme attribute (in the form
"<code>?[package:][type:]name</code>")
containing a value of this type.
          @attr name android:choiceMode
        */
        public static final int TwoWayView_android_choiceMode = 3;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#drawSelectorOnTop}
          attribute's value can be found in the {@link #TwoWayView} array.


          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
<p>This may also be a reference to a resource (in the form
"<code>@[package:]type:name</code>") or
theme attribute (in the form
"<code>?[package:][type:]name</code>")
containing a value of this type.
          @attr name android:drawSelectorOnTop
        */
        public static final int TwoWayView_android_drawSelectorOnTop = 2;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#listSelector}
          attribute's value can be found in the {@link #TwoWayView} array.


          <p>This may be a reference to a resource (in the form
"<code>@[package:]type:name</code>") or
theme attribute (in the form
"<code>?[package:][type:]name</code>")
or one of the following types of resources.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Type</th><th></th></tr>
<tr><td><a href="@android:drawable/index.html">Drawable</a></td><td></td></tr>
<tr><td><a href="@android:coloronly/index.html">Color</a></td><td></td></tr>
</table>
          @attr name android:listSelector
        */
        public static final int TwoWayView_android_listSelector = 1;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#orientation}
          attribute's value can be found in the {@link #TwoWayView} array.


          <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>horizontal</code></td><td>0</td><td></td></tr>
<tr><td><code>vertical</code></td><td>1</td><td></td></tr>
</table>
<p>This may also be a reference to a resource (in the form
"<code>@[package:]type:name</code>") or
theme attribute (in the form
"<code>?[package:][type:]name</code>")
containing a value of this type.
          @attr name android:orientation
        */
        public static final int TwoWayView_android_orientation = 0;
    };
    public static final class xml {
        public static final int global_tracker=0x7f050000;
    }
}
