/*
 * Holds one shared set of service and API objects for the app's modules. getInstance() creates the
 * ModelProvider on its first call and returns that same object afterwards. Each getter likewise
 * builds its implementation class on first use, stores it in its field and returns the stored
 * object on every later call. Callers therefore share one object per getter, while getHomeApi()
 * and getHomeRemote() hold separate ListRequesterImpl objects. Nothing is built until its getter
 * is first called.
 */
package com.fenvetix.qcodeapp.common;

import com.fenvetix.qcodeapp.module.fundpack.api.FundPackApi;
import com.fenvetix.qcodeapp.module.fundpack.api.FundPackApiImpl;
import com.fenvetix.qcodeapp.module.home.service.HomePageRequester;
import com.fenvetix.qcodeapp.module.home.service.HomePageRequesterImpl;
import com.fenvetix.qcodeapp.module.home.service.ListRequester;
import com.fenvetix.qcodeapp.module.home.service.ListRequesterImpl;
import com.fenvetix.qcodeapp.module.increaselimit.models.net.ShopApi;
import com.fenvetix.qcodeapp.module.increaselimit.models.net.impl.ShopApiImpl;
import com.fenvetix.qcodeapp.module.merchantentry.net.AccountVerifyApi;
import com.fenvetix.qcodeapp.module.merchantentry.net.FileUploadApi;
import com.fenvetix.qcodeapp.module.merchantentry.net.MerchantApi;
import com.fenvetix.qcodeapp.module.merchantentry.net.MerchantEntryApi;
import com.fenvetix.qcodeapp.module.merchantentry.net.impl.AccountVerifyApiImpl;
import com.fenvetix.qcodeapp.module.merchantentry.net.impl.FileUploadApiImpl;
import com.fenvetix.qcodeapp.module.merchantentry.net.impl.MerchantApiImpl;
import com.fenvetix.qcodeapp.module.merchantentry.net.impl.MerchantEntryApiImpl;
import com.fenvetix.qcodeapp.module.login.models.net.RegisterApi;
import com.fenvetix.qcodeapp.module.login.models.net.SmsCodeApi;
import com.fenvetix.qcodeapp.module.login.models.net.TokenApi;
import com.fenvetix.qcodeapp.module.login.models.net.impl.RegisterApiImpl;
import com.fenvetix.qcodeapp.module.login.models.net.impl.SmsCodeApiImpl;
import com.fenvetix.qcodeapp.module.login.models.net.impl.TokenApiImpl;
import com.fenvetix.qcodeapp.module.receipcode.request.QrCodeService;
import com.fenvetix.qcodeapp.module.receipcode.request.QrCodeServiceImpl;
import com.fenvetix.qcodeapp.module.receipcode.request.ReceiptCodeService;
import com.fenvetix.qcodeapp.module.receipcode.request.ReceiptCodeServiceImpl;
import com.fenvetix.qcodeapp.module.receipcode.request.ShopReceiptService;
import com.fenvetix.qcodeapp.module.receipcode.request.ShopReceiptServiceImpl;
import com.fenvetix.qcodeapp.module.setting.model.SettingModel;
import com.fenvetix.qcodeapp.module.setting.model.SettingModelImpl;
import com.fenvetix.qcodeapp.module.signinfo.model.SignInfoModel;
import com.fenvetix.qcodeapp.module.signinfo.model.SignInfoModelImpl;

public class ModelProvider {
    /**
     * Null until the first getInstance() call; after that it never changes, since nothing here
     * resets it.
     */
    private static ModelProvider mInstance;

    /**
     * Each of these fields stays null until its getter runs, then keeps the same implementation
     * object for the life of this provider. The field names do not always match the held type
     * (loginCallback holds a RegisterApi, for example), so go by the type.
     */
    private SettingModel settingModel;
    private SignInfoModel signInfoModel;
    private FundPackApi fundPackModel;
    private HomePageRequester homeModel;
    /**
     * homeApi and homeRemote have the same type but are separate fields, so they end up holding
     * two different ListRequesterImpl objects.
     */
    private ListRequester homeApi;
    private ReceiptCodeService receiptCodeApi;
    private ShopReceiptService receiptCodeNetApi;
    private QrCodeService receiptCodeService;
    /**
     * Fully qualified because the imported MerchantApi is the merchantentry one; this field holds
     * the login module's MerchantApi.
     */
    private com.fenvetix.qcodeapp.module.login.models.net.MerchantApi loginModel;
    private RegisterApi loginCallback;
    private SmsCodeApi loginApi;
    private MerchantApi merchantEntryRequest;
    private ShopApi increaseLimitApi;
    private FileUploadApi merchantEntryModel;
    private AccountVerifyApi merchantEntryCallback;
    private TokenApi loginRequest;
    private MerchantEntryApi merchantEntryApi;
    private ListRequester homeRemote;

    /**
     * Private so getInstance() is the only way to get a ModelProvider.
     */
    private ModelProvider() {
    }

    /**
     * The first call creates the provider; every later call returns that same object unchanged.
     */
    public static ModelProvider getInstance() {
        if (mInstance == null) {
            mInstance = new ModelProvider();
        }
        return mInstance;
    }

    /**
     * Builds a SettingModelImpl once; later calls return that same object.
     */
    public SettingModel getSettingModel() {
        if (settingModel == null) {
            settingModel = new SettingModelImpl();
        }
        return this.settingModel;
    }

    public SignInfoModel getSignInfoModel() {
        if (signInfoModel == null) {
            signInfoModel = new SignInfoModelImpl();
        }
        return this.signInfoModel;
    }

    public FundPackApi getFundPackModel() {
        if (fundPackModel == null) {
            fundPackModel = new FundPackApiImpl();
        }
        return this.fundPackModel;
    }

    public HomePageRequester getHomeModel() {
        if (homeModel == null) {
            homeModel = new HomePageRequesterImpl();
        }
        return this.homeModel;
    }
    /**
     * Returns the ListRequesterImpl kept in homeApi, which is a different object from the one
     * getHomeRemote() returns.
     */
    public ListRequester getHomeApi() {
        if (homeApi == null) {
            homeApi = new ListRequesterImpl();
        }
        return this.homeApi;
    }


    public ReceiptCodeService getReceiptCodeApi() {
        if (receiptCodeApi == null) {
            receiptCodeApi = new ReceiptCodeServiceImpl();
        }
        return this.receiptCodeApi;
    }

    public ShopReceiptService getReceiptCodeNetApi() {
        if (receiptCodeNetApi == null) {
            receiptCodeNetApi = new ShopReceiptServiceImpl();
        }
        return this.receiptCodeNetApi;
    }
    public QrCodeService getReceiptCodeService() {
        if (receiptCodeService == null) {
            receiptCodeService = new QrCodeServiceImpl();
        }
        return this.receiptCodeService;
    }

    /**
     * Returns the login module's MerchantApiImpl, not the merchantentry MerchantApiImpl returned
     * by getMerchantEntryRequest().
     */
    public com.fenvetix.qcodeapp.module.login.models.net.MerchantApi getLoginModel() {
        if (loginModel == null) {
            loginModel = new com.fenvetix.qcodeapp.module.login.models.net.impl.MerchantApiImpl();
        }
        return this.loginModel;
    }

    public RegisterApi getLoginCallback() {
        if (loginCallback == null) {
            loginCallback = new RegisterApiImpl();
        }
        return this.loginCallback;
    }

    public SmsCodeApi getLoginApi() {
        if (loginApi == null) {
            loginApi = new SmsCodeApiImpl();
        }
        return this.loginApi;
    }


    /**
     * Returns the merchantentry MerchantApiImpl; the login one comes from getLoginModel().
     */
    public MerchantApi getMerchantEntryRequest() {
        if (merchantEntryRequest == null) {
            merchantEntryRequest = new MerchantApiImpl();
        }
        return this.merchantEntryRequest;
    }

    /**
     * Returns a ShopApiImpl from the increaselimit module, created on the first call.
     */
    public ShopApi getIncreaseLimitApi() {
        if (increaseLimitApi == null) {
            increaseLimitApi = new ShopApiImpl();
        }
        return this.increaseLimitApi;
    }

    public FileUploadApi getMerchantEntryModel() {
        if (merchantEntryModel == null) {
            merchantEntryModel = new FileUploadApiImpl();
        }
        return this.merchantEntryModel;
    }

    public AccountVerifyApi getMerchantEntryCallback() {
        if (merchantEntryCallback == null) {
            merchantEntryCallback = new AccountVerifyApiImpl();
        }
        return this.merchantEntryCallback;
    }
    /**
     * Returns the shared TokenApiImpl, created on the first call.
     */
    public TokenApi getLoginRequest() {
        if (loginRequest == null) {
            loginRequest = new TokenApiImpl();
        }
        return this.loginRequest;
    }

    public MerchantEntryApi getMerchantEntryApi() {
        if(merchantEntryApi==null){
            merchantEntryApi=new MerchantEntryApiImpl();
        }
        return this.merchantEntryApi;
    }

    /**
     * Same type as getHomeApi() but a separate cached object, so the two getters never return the
     * same object.
     */
    public ListRequester getHomeRemote() {
        if (homeRemote == null) {
            homeRemote = new  ListRequesterImpl();
        }
        return this.homeRemote;
    }
}
