/*
 * Builds key-value requests and hands each one to Matrimony.setRequest along with a server page
 * name. The requests cover profile searches, profile and contact details, counts, interests,
 * picture deletion and version checks. Every public request method wraps the caller's listener: a
 * non-empty reply goes straight through, while a null or empty reply is stored in one shared retry
 * slot (the map, the page and the listener) and the retry flag is set. updateRequests then resends
 * that stored request once per call until a reply arrives or three retries fail. Because there is
 * only one slot, a later failure replaces an earlier stored one, and the user's own values come
 * from DataStore's myProfile.
 */
package com.drarato.divorcee.pops;

import com.drarato.divorcee.DataStore;
import com.drarato.divorcee.Matrimony;
import com.drarato.divorcee.OnResponseListener;
import com.drarato.divorcee.Profile;

import java.util.HashMap;

public class ProfileRequests {
    /**
     * Holds the one instance, created on the first getInstance call and returned by every later
     * call.
     */
    private static ProfileRequests inst;
    /**
     * Game object whose setRequest sends every request built here.
     */
    private final Matrimony game;

    /**
     * Set when a reply came back null or empty and a resend is pending; updateRequests clears it
     * before resending and sets it again only if that resend fails before the third failed retry.
     */
    private boolean retry;
    /**
     * Counts failed resends of the stored request; it goes back to zero on a successful resend or
     * when it reaches 3.
     */
    private int retryCount;
    /**
     * Map of the last request whose reply was null or empty; every failure branch overwrites it
     * together with requestPage and retryListener, so the three always describe the same request.
     */
    private HashMap<String, String> retryRequest;
    private OnResponseListener retryListener;
    private String requestPage;

    private ProfileRequests(Matrimony game) {
        this.game = game;
    }

    /**
     * Only the game passed on the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static ProfileRequests getInstance(Matrimony game) {
        if (inst == null) {
            inst = new ProfileRequests(game);
        }
        return inst;
    }

    /**
     * Searches nextFilter.php for profiles of the opposite gender that match the given filters.
     * Empty minAge, religion and caste are filled from the user's own profile as traced below, and
     * every other filter is sent exactly as given, empty or not. minAge, religion and caste must
     * be non-null, since their length is read.
     */
    public void requestServer(final OnResponseListener responseListener, String minAge,
                              String maxAge, String minHeight, String maxHeight, String country, String state,
                              String complexion, String handicap, String eatingHabbits, String drinkingHabbits,
                              String smokingHabbits, String religion, String caste, String language,
                              String star, String manglik, String education, String occupation,
                              String minIncome, String maxIncome, String up, String low) {
        final HashMap<String, String> request = new HashMap<String, String>();
        Profile profile = DataStore.getInstance().myProfile;
        // Any gender other than exactly "Male" asks for "Male" profiles, and "Male" asks for
        // "Female" ones.
        request.put("sex", profile.gender.equals("Male") ? "Female" : "Male");
        // Default lower age bound is none for male users and own age minus five otherwise; a
        // 30-year-old female user with no minAge sends "25".
        if (minAge.length() == 0) {
            if (profile.gender.equals("Male")) {
                minAge = "";
            } else {
                minAge = "" + (profile.age - 5);
            }
        }
        request.put("mna", minAge);
        request.put("mxa", maxAge);
        request.put("mnh", minHeight);
        request.put("mxh", maxHeight);
        request.put("coun", country);
        request.put("state", state);
        request.put("comp", complexion);
        request.put("handi", handicap);
        request.put("eb", eatingHabbits);
        request.put("db", drinkingHabbits);
        request.put("sb", smokingHabbits);
        // Default religion for non-male users: a religion containing "Jain" becomes the quoted
        // comma-separated pair 'Jain','Hindu', and any other religion is sent as the user's own;
        // male users send an empty value.
        if (religion.length() == 0) {
            if (profile.gender.equals("Male")) {
                religion = "";
            } else {
                if (profile.religion.contains("Jain")) {
                    religion = "'Jain'," + "'Hindu'";
                } else {
                    religion = profile.religion;
                }
            }
        }
        request.put("rel", religion);
        // An empty caste for a non-male user whose caste contains "Brahmin" becomes the full
        // quoted list from getBrahmins; every other empty caste stays empty.
        if (caste.length() == 0) {
            if (profile.gender.equals("Male")) {
                caste = "";
            } else {
                if (profile.caste.contains("Brahmin")) {
                    caste = getBrahmins();
                } else {
                    caste = "";
                }
            }
        }
        request.put("cas", caste);
        request.put("lang", language);
        request.put("star", star);
        request.put("mang", manglik);
        request.put("edu", education);
        request.put("occ", occupation);
        request.put("mnin", minIncome);
        request.put("mxin", maxIncome);
        // These two values are fixed: limit "100" and divorcee "1".
        request.put("limit", "100");
        request.put("divorcee", "1");

        request.put("up", up);
        request.put("low", low);

        // Null or empty reply: this request is parked in the retry slot for updateRequests instead
        // of reaching the caller now; any other reply is passed to the caller unchanged.
        game.setRequest(request, "nextFilter.php", new OnResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response == null ||
                        response.length() == 0) {
                    retryRequest = request;
                    requestPage = "nextFilter.php";
                    retryListener = responseListener;
                    retry = true;
                } else {
                    responseListener.onResponse(response);
                }
            }
        });
    }

    /**
     * Returns the caste names as one string of single-quoted entries joined by commas with no
     * spaces, the same format as the two-religion default above.
     */
    private String getBrahmins() {
        return "'Brahmin - All'," +
                "'Brahmin - Anavil'," +
                "'Brahmin - Anaviln Desai'," +
                "'Brahmin - Audichya'," +
                "'Brahmin - Baidhiki/Vaidhiki'," +
                "'Brahmin - Bardai'," +
                "'Brahmin - Barendra'," +
                "'Brahmin - Bhargav'," +
                "'Brahmin - Bhatt'," +
                "'Brahmin - Bhumihar'," +
                "'Brahmin - Dadhich'," +
                "'Brahmin - Daivadnya'," +
                "'Brahmin - Danua'," +
                "'Brahmin - Deshastha'," +
                "'Brahmin - Dhiman'," +
                "'Brahmin - Dravida'," +
                "'Brahmin - Garhwali'," +
                "'Brahmin - Gaur'," +
                "'Brahmin - Gautam'," +
                "'Brahmin - Goswami/Gosavi'," +
                "'Brahmin - Gujar Gaur'," +
                "'Brahmin - Gurukkal'," +
                "'Brahmin - Halua'," +
                "'Brahmin - Havyaka'," +
                "'Brahmin - Hoysala'," +
                "'Brahmin - lyengar'," +
                "'Brahmin - lyer'," +
                "'Brahmin -Jangid'," +
                "'Brahmin -Jhadua'," +
                "'Brahmin - Kanyakubj'," +
                "'Brahmin - Karhade'," +
                "'Brahmin - Khadayata'," +
                "'Brahmin - Khandelwal'," +
                "'Brahmin - Khedaval'," +
                "'Brahmin - Kokanastha'," +
                "'Brahmin - Kota'," +
                "'Brahmin - Koteshwara / Kota'," +
                "'Brahmin - Kuhn'," +
                "'Brahmin - Kumoani'," +
                "'Brahmin - Madhwa'," +
                "'Brahmin - Maithil'," +
                "'Brahmin - Mevada'," +
                "'Brahmin - Modh'," +
                "'Brahmin - Mohyal'," +
                "'Brahmin - Nagar'," +
                "'Brahmin - Namboodiri'," +
                "'Brahmin - Narmadiya'," +
                "'Brahmin - Niyogi'," +
                "'Brahmin - Others'," +
                "'Brahmin - Paliwal'," +
                "'Brahmin - Panda'," +
                "'Brahmin - Pandit'," +
                "'Brahmin - Panicker'," +
                "'Brahmin - Pareek'," +
                "'Brahmin - Pushkarna'," +
                "'Brahmin - Rajgor'," +
                "'Brahmin - Parhi'," +
                "'Brahmin - Rarhi/Radhi'," +
                "'Brahmin - Rigvedi'," +
                "'Brahmin - Rudraj'," +
                "'Brahmin - Sakaldwipi'," +
                "'Brahmin - Sanadya'," +
                "'Brahmin - Sanketi'," +
                "'Brahmin - Saraswat'," +
                "'Brahmin - Sarua'," +
                "'Brahmin - Saryuparin'," +
                "'Brahmin - Shandilya'," +
                "'Brahmin - Shivalli (Madhya)'," +
                "'Brahmin - Shivhalli'," +
                "'Brahmin - Shri Gaud'," +
                "'Brahmin - Shrimali'," +
                "'Brahmin - Shukla Yajurvedi'," +
                "'Brahmin - Sikhwal'," +
                "'Brahmin - Smartha'," +
                "'Brahmin - Sri Vaishnava'," +
                "'Brahmin - Stanika'," +
                "'Brahmin - Tapodhan'," +
                "'Brahmin - Tyagi'," +
                "'Brahmin - Vaidiki'," +
                "'Brahmin - Vaikhanasa'," +
                "'Brahmin - Valam'," +
                "'Brahmin - Velanadu'," +
                "'Brahmin - Vyas'," +
                "'Brahmin - Zalora'";
    }

    /**
     * Fetches the user's own details from getDetails.php by DataStore's online id; a failed reply
     * goes to the retry slot like every other request here.
     */
    public void getUserDetails(final OnResponseListener onResponseListener) {
        final HashMap<String, String> request = new HashMap<String, String>();
        request.put("id", DataStore.getInstance().getOnlineId());
        System.out.println("MainScreen.getDetails()");
        game.setRequest(request, "getDetails.php", new OnResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response == null ||
                        response.length() == 0) {
                    retryRequest = request;
                    requestPage = "getDetails.php";
                    retryListener = onResponseListener;
                    retry = true;
                } else {
                    onResponseListener.onResponse(response);
                }
            }
        });
    }

    /**
     * Asks getVersionDetails.php about this build: a gameVersion of 12 is sent as "Divorcee12".
     */
    public void checkVersion(final OnResponseListener onResponseListener, int gameVersion) {
        final HashMap<String, String> request = new HashMap<String, String>();
        request.put("ver", "Divorcee" + gameVersion);
        game.setRequest(request, "getVersionDetails.php",
                new OnResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        if (response == null ||
                                response.length() == 0) {
                            retryRequest = request;
                            requestPage = "getVersionDetails.php";
                            retryListener = onResponseListener;
                            retry = true;
                        } else {
                            onResponseListener.onResponse(response);
                        }
                    }
                });
    }

    /**
     * Reports a count for the user's own profile id, sending the int as its decimal string, so 3
     * becomes "3".
     */
    public void addCount(final OnResponseListener onResponseListener, int count) {
        final HashMap<String, String> request = new HashMap<String, String>();
        request.put("id", DataStore.getInstance().myProfile.id);
        request.put("c", "" + count);
        game.setRequest(request, "count.php",
            new OnResponseListener() {
                @Override
                public void onResponse(String response) {
                    if (response == null ||
                            response.length() == 0) {
                        retryRequest = request;
                        requestPage = "count.php";
                        retryListener = onResponseListener;
                        retry = true;
                    } else {
                        onResponseListener.onResponse(response);
                    }
                }
            });
    }

    /**
     * Requests a phone number for the profile whose id is given. That id goes under "vid",
     * together with the user's own id, age, name, religion, caste and state and the email and name
     * passed in.
     */
    public void getPhoneNo(final OnResponseListener onResponseListener, String id, String email, String name) {
        final HashMap<String, String> request = new HashMap<String, String>();
        request.put("vid", id);
        request.put("id", DataStore.getInstance().myProfile.id);
        request.put("a", "" + DataStore.getInstance().myProfile.age);
        request.put("ne", DataStore.getInstance().myProfile.name);
        request.put("rn", DataStore.getInstance().myProfile.religion);
        request.put("ce", DataStore.getInstance().myProfile.caste);
        request.put("se", DataStore.getInstance().myProfile.state);
        request.put("ed", email);
        request.put("nm", name);

        game.setRequest(request, "newGetPhoneNo.php", new OnResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response == null ||
                        response.length() == 0) {
                    retryRequest = request;
                    requestPage = "newGetPhoneNo.php";
                    retryListener = onResponseListener;
                    retry = true;
                } else {
                    onResponseListener.onResponse(response);
                }
            }
        });
    }

    /**
     * The link sent is the savedImagesLinks entry at selectedPhotoindex, read when this method
     * runs, so the index must select an existing entry at that moment.
     */
    public void deletePicture(final OnResponseListener onResponseListener, int selectedPhotoindex) {
        final HashMap<String, String> request = new HashMap<String, String>();
        request.put("id", DataStore.getInstance().getOnlineId());
        request.put("link", DataStore.getInstance().myProfile.savedImagesLinks.get(selectedPhotoindex));
        game.setRequest(request, "deletePic.php",
            new OnResponseListener() {

			@Override
			public void onResponse(String response) {
                if (response == null ||
                        response.length() == 0) {
                    retryRequest = request;
                    requestPage = "deletePic.php";
                    retryListener = onResponseListener;
                    retry = true;
                } else {
                    onResponseListener.onResponse(response);
                }

			}
            
        });
                
    }

    /**
     * Loads details for another profile, with its id under "id" and the user's own id under "pid".
     * It sends the same own-profile fields as getPhoneNo but no email or name.
     */
    public void getDetails(final OnResponseListener onResponseListener, String id) {
        final HashMap<String, String> request = new HashMap<String, String>();
        request.put("id", id);
        request.put("pid", DataStore.getInstance().myProfile.id);
        request.put("a", "" + DataStore.getInstance().myProfile.age);
        request.put("ne", DataStore.getInstance().myProfile.name);
        request.put("rn", DataStore.getInstance().myProfile.religion);
        request.put("ce", DataStore.getInstance().myProfile.caste);
        request.put("se", DataStore.getInstance().myProfile.state);
        game.setRequest(request, "newGetDetails.php", new OnResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response == null ||
                        response.length() == 0) {
                    retryRequest = request;
                    requestPage = "newGetDetails.php";
                    retryListener = onResponseListener;
                    retry = true;
                } else {
                    onResponseListener.onResponse(response);
                }
            }
        });
    }

    /**
     * Sends only the user's own profile id to decount.php.
     */
    public void decreaseCount(final OnResponseListener responseListener) {
        final HashMap<String, String> request = new HashMap<String, String>();
        request.put("id", DataStore.getInstance().myProfile.id);
        game.setRequest(request, "decount.php",
            new OnResponseListener() {
                
                @Override
                public void onResponse(String response) {
                
                    if (response == null ||
                            response.length() == 0) {
                        retryRequest = request;
                        requestPage = "decount.php";
                        retryListener = responseListener;
                        retry = true;
                    } else {
                        responseListener.onResponse(response);
                    }
                }
            });
    }

    /**
     * Passes the ids string to getIdDetails.php unchanged; how several ids are joined is up to the
     * caller.
     */
    public void getIdsDetails(final OnResponseListener responseListener, String ids) {
        final HashMap<String, String> request = new HashMap<String, String>();
        request.put("ids", ids);
        game.setRequest(request, "getIdDetails.php", 
            new OnResponseListener() {
                
                @Override
                public void onResponse(String response) {
                
                    if (response == null ||
                            response.length() == 0) {
                        retryRequest = request;
                        requestPage = "getIdDetails.php";
                        retryListener = responseListener;
                        retry = true;
                    } else {
                        responseListener.onResponse(response);
                    }
                }
            });
    }

    /**
     * Sends an interest to the given profile id under "id", with the user's own id under "rid"
     * rather than "pid", plus own age, name, religion, caste and state and the email and name
     * passed in.
     */
    public void sendInterest(final OnResponseListener onResponseListener, String id, String email, String name) {
        final HashMap<String, String> request = new HashMap<String, String>();
        request.put("rid", DataStore.getInstance().myProfile.id);
        request.put("a", "" + DataStore.getInstance().myProfile.age);
        request.put("ne", DataStore.getInstance().myProfile.name);
        request.put("rn", DataStore.getInstance().myProfile.religion);
        request.put("ce", DataStore.getInstance().myProfile.caste);
        request.put("se", DataStore.getInstance().myProfile.state);
        request.put("id", id);
        request.put("ed", email);
        request.put("nm", name);

        game.setRequest(request, "newInterestRecieved.php",
            new OnResponseListener() {
                
                @Override
                public void onResponse(String response) {
                    if (response == null ||
                            response.length() == 0) {
                        retryRequest = request;
                        requestPage = "newInterestRecieved.php";
                        retryListener = onResponseListener;
                        retry = true;
                    } else {
                        onResponseListener.onResponse(response);
                    }
                }
            });
    }
    
    /**
     * Looks up a profile by a typed id on getDetails.php, the same page getUserDetails uses,
     * adding the user's own id as "pid".
     */
    public void getSearchDetails(final OnResponseListener onResponseListener, String idEntered) {
        final HashMap<String, String> request = new HashMap<String, String>();
        request.put("id", idEntered);
        request.put("pid", DataStore.getInstance().myProfile.id);
        game.setRequest(request, "getDetails.php", new OnResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response == null ||
                        response.length() == 0) {
                    retryRequest = request;
                    requestPage = "getDetails.php";
                    retryListener = onResponseListener;
                    retry = true;
                } else {
                    onResponseListener.onResponse(response);
                }
            }
        });
    }
    
    /**
     * Resends the stored failed request at most once per call, and does nothing when no retry is
     * pending. Clearing retry first means a second call before the reply does not send it again.
     * After the first and second failed resends the flag is set for the next call, and the third
     * reports the reply to the stored listener, so one request is sent at most four times counting
     * the original.
     */
    public void updateRequests() {
        if (retry) {
            retry = false;
            // Sends a copy so the stored map stays as it was for later resends, whatever
            // setRequest does with the map it receives.
            game.setRequest(new HashMap<String, String>(retryRequest), requestPage, new OnResponseListener() {
                @Override
                public void onResponse(String response) {
                    if (response == null ||
                            response.length() == 0) {
                        retryCount++;
                        if (retryCount == 3) {
                            // The third failed retry ends this request: the count starts again for
                            // the next one, and the caller hears of the failure with the empty reply.
                            retry = false;
                            retryCount = 0;
                            retryListener.onResponse(response);
                        } else {
                            retry = true;
                        }
                    } else {
                        // A good reply ends the cycle: the count restarts from zero before the
                        // stored listener gets the reply.
                        retryCount = 0;
                        retryListener.onResponse(response);
                    }
                }
            });
        }
    }
}
