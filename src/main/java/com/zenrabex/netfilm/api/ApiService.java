/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation and turns each
 * method into a Call. Paths are relative to the Retrofit base URL. Annotations decide how
 * arguments travel: @Field values form a url-encoded body, @Query values are added to the URL,
 * @Path fills a placeholder, and @Url replaces the whole address. ApiHelper wraps part of these
 * calls with callbacks, while the file-transfer methods return raw streams.
 */
package com.zenrabex.netfilm.api;

import com.zenrabex.netfilm.apiresponse.AccountResponse;
import com.zenrabex.netfilm.apiresponse.AmountResponse;
import com.zenrabex.netfilm.apiresponse.ClassicResponse;
import com.zenrabex.netfilm.apiresponse.EventResponse;
import com.zenrabex.netfilm.apiresponse.GratuitResponse;
import com.zenrabex.netfilm.apiresponse.LikeResponse;
import com.zenrabex.netfilm.apiresponse.LoginResponse;
import com.zenrabex.netfilm.apiresponse.LogoutResponse;
import com.zenrabex.netfilm.apiresponse.NotificationResponse;
import com.zenrabex.netfilm.apiresponse.PlanResponse;
import com.zenrabex.netfilm.apiresponse.SubscriptionPlanDatas;
import com.zenrabex.netfilm.apiresponse.SubscriptionResponse;
import com.zenrabex.netfilm.apiresponse.TicketResponse;
import com.zenrabex.netfilm.apiresponse.UpdatePlanResponse;
import com.zenrabex.netfilm.apiresponse.UpdateResponse;
import com.zenrabex.netfilm.apiresponse.UpgradeResponse;
import com.zenrabex.netfilm.apiresponse.ViewResponse;
import com.zenrabex.netfilm.ui.models.AccountItem;
import com.zenrabex.netfilm.ui.models.Movie;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Each method only describes a request; nothing is sent until the returned Call is executed or
 * enqueued, and a Call can be run only once.
 */
public interface ApiService
{
     /// Inscription / Connexion / Déconnexion / Password Forgotten ///

     // Inscription d'un nouvel utilisateur //
     @FormUrlEncoded
     @POST("newAccount")
     Call<AccountResponse> createAccount(@Field("username") String login,@Field("password") String password,@Field("contact") String phone,@Field("email") String email);

     // Authentification Utilisateur //
     @FormUrlEncoded
     @POST("connectUser")
     Call<LoginResponse> loginUser(@Field("username") String usercode,@Field("password") String password);

     // Déconnexion //
     @FormUrlEncoded
     @POST("disconnectUser")
     Call<LogoutResponse> logoutUser(@Field("id") int id);

     //Suppression de compte
     @DELETE("deleteAccount/{id}")
     Call<ClassicResponse> deleteAccount(@Path("id") int userId);

     // Mot de passe Oublié //
     @FormUrlEncoded
     @POST("getForgotPassword")
     Call<ClassicResponse> getPassword(@Field("username") String usercode,@Field("email") String email);

     /// Obtention des film pour la réalisation des offres ///

     // Obtention de tout les films //
     @GET("getAllMovies")
     Call<List<Movie>> getAllMovies();

     // Obtention des films disponible sur la location //
     @GET("getMoviesForRental")
     Call<List<Movie>> getMoviesForRental();

     //Obtent les film a afficher lors du choix de formule
     @GET("getClassicMoviesForSubscription")
     Call<List<Movie>> getClassicMoviesForSubscription();

     //Obtent les film a afficher lors du choix de formule premium
     @GET("getPremiumMoviesForSubscription")
     Call<List<Movie>> getPremiumMoviesForSubscription();

     //Obtent tout les film a afficher  lors du choix de formule
     @GET("getMoviesForSubscription")
     Call<List<Movie>> getMoviesForSubscription();

     // Obtention des films gratuits //
     @GET("getFreeMovies")
     Call<GratuitResponse> getFreeMovies();

     /**
      * The int goes into the URL, e.g. 7 becomes getRentedMoviesByUser?id=7.
      */
     @GET("getRentedMoviesByUser")
     Call<List<Movie>> getRentedMoviesByUser(@Query("id") int id);

     /// Obtention des Informations de Compte ///

     // Obtention des informations Plan abon d'un utilisateur //
     @GET("getSubscriptionPlansByUser")
     Call<PlanResponse> getSubscriptionPlansByUser(@Query("id") int id);

     /// Obtention des Informations de Compte ///
     @GET("getAccountData")
     Call<List<AccountItem>> getAccountData(@Query("id") int id); // AccountData

     /**
      * Fields become a body such as id_compte=3&id_movie=12&duree=90&date=... ; Retrofit
      * percent-encodes each value, so spaces or symbols in the date string travel safely.
      */
     @FormUrlEncoded
     @POST("newView")
     Call<ClassicResponse> addView(@Field("id_compte") int idCompte,@Field("id_movie") int idMovie,@Field("duree") int duree,@Field("date") String date);

     /**
      * Returns the full list of views for all accounts, with no parameter to narrow it.
      */
     @GET("getViewsData")
     Call<List<ViewResponse>> getViewsData();

     /**
      * rate is sent as a plain int; its range is not checked on this side.
      */
     @FormUrlEncoded
     @POST("newLike")
     Call<ClassicResponse> addLike(@Field("id_compte") int idCompte,@Field("id_movie") int idMovie,@Field("rate") int rate);

     /**
      * Like getViewsData, this fetches every like in a single request.
      */
     @GET("getLikesData")
     Call<List<LikeResponse>> getLikesData();

     /**
      * The double amount is written with Java's string form, e.g. 2500 becomes montant=2500.0.
      */
     @FormUrlEncoded
     @POST("buyNewTicket")
     Call<ClassicResponse> newTicket(@Field("id_compte") int idCompte,@Field("id_event") int idEvent,@Field("montant") double montant,@Field("mode_paiement") String modePaiement,@Field("reference") String reference);

     /**
      * The query key here is id_compte, unlike the other per-user GET methods, which use id.
      */
     @GET("getTicketByCompte")
     Call<TicketResponse> getTicketByCompte(@Query("id_compte") int id);

     /**
      * No parameters, so the server decides which notifications are returned.
      */
     @GET("getAllNotification")
     Call<NotificationResponse> getAllNotification();

     /**
      * Takes no argument and returns every event in one EventResponse.
      */
     @GET("getAllEvenement")
     Call<EventResponse> getAllEvenement();

     //update rest rent
     @FormUrlEncoded
     @PUT("updateRentRest")
     Call<UpdateResponse> updateRentRest(@Field("id_compte") int idCompte);

     //get amounts
     @GET("getAmounts")
     Call<AmountResponse> getAmounts();

     /**
      * Paired with ApiHelper.getSubscriptionPlanDatas, which passes the account id straight
      * through.
      */
     @GET("getSubscriptionsWithPaymentsByUser")
     Call<List<SubscriptionPlanDatas>> getSubscriptionPlanDatas(@Query("id_compte") int idCompte);

     //Téléchargement de fichiers
     @Streaming
     @GET
     Call<ResponseBody> downloadFile(@Url String fileUrl);

    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithRange(
            @Url String fileUrl,
            @Header("Range") String rangeHeader
    );

    /**
     * HEAD returns headers only, such as size or type, hence Call<Void>; the token is placed in
     * Authorization verbatim, so any scheme prefix must already be in the string.
     */
    @HEAD
    Call<Void> headFile(
            @Url String fileUrl,
            @Header("Authorization") String authToken
    );

    /**
     * All six values go in one form POST; price becomes text like 1500.0 and total like 200.
     */
    @FormUrlEncoded
    @POST("addNewEvenement")
    Call<ClassicResponse> newEvenement(@Field("date") String date,@Field("lieu") String lieu,@Field("title") String title,@Field("content") String content,@Field("price") double price,@Field("total") int total);

    /**
     * Sends only a title and content; nothing else about the notification is passed.
     */
    @FormUrlEncoded
    @POST("addNewNotification")
    Call<ClassicResponse> newNotification(@Field("title") String title,@Field("content") String content);

    //Update Subscription
    @FormUrlEncoded
    @PUT("updateSubscription")
    Call<UpdatePlanResponse> updateSubscription(@Field("id") int id,@Field("consomme") int consomme,@Field("restant") int restant,@Field("id_compte") int idCompte,@Field("montant") double montant,@Field("mode_paiement") String modePaiement,@Field("reference") String reference,@Field("formule") String formule,@Field("total") int total);

    //Update rest
    @FormUrlEncoded
    @PUT("updateRest")
    Call<UpdateResponse> updateRest(@Field("id_compte") int idCompte,@Field("consomme") int consomme);

    //Nouveau choix de plan d'abonnement
    @FormUrlEncoded
    @POST("newSubscription")
    Call<SubscriptionResponse> subscribe(@Field("id_compte") int idCompte,@Field("montant") double montant,@Field("mode_paiement") String modePaiement,@Field("reference") String reference,@Field("formule") String formule,@Field("total") int total);

    //Nouveau passage en premium
    @FormUrlEncoded
    @PUT("upgradeToPremium")
    Call<UpgradeResponse> upgrade(@Field("id_compte") int idCompte,@Field("montant") double montant,@Field("mode_paiement") String modePaiement,@Field("reference") String reference,@Field("total") int total);

    //Nouvelle location
    @FormUrlEncoded
    @POST("newLocation")
    Call<SubscriptionResponse> subscribeLocation(@Field("id_compte") int idCompte,@Field("montant") double montant,@Field("mode_paiement") String modePaiement,@Field("reference") String reference,@Field("id_movie") int idMovie);
}
