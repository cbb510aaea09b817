package cc.sylerel;

// The interface each plugin exposes to the SDK under the binder name AkSDK_Binder_PublicImpl.
interface IPublic {
	void initStyle(String styleName);
	void goToH5Method(String jsObj);
	void showFloatReadPacket();
}
