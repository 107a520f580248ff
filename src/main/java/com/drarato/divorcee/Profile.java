/*
 * Holds one member's profile details and loads their pictures. The constructor stores the basic
 * fields and works out age from a "day,Month,year" birth date through setAge. Pictures come from
 * imageLinks, a comma-separated list. setImages requests every entry in one pass.
 * setImagesWithStrings and its offline twin request one entry per call and must be called again
 * and again until allPicsSet turns true. The shared imageListener takes each loaded Sprite,
 * appends it to images, advances picIndex and clears inProcess, which lets the next call issue the
 * next request.
 */
package com.drarato.divorcee;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.drarato.divorcee.interfaces.FbBmpData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class Profile 
{
	/**
	 * Base for picture requests, read from the divorcee.pictures system property with a built-in
	 * fallback.
	 */
	static final String pictureAddress = System.getProperty("divorcee.pictures", "http://appserver.example");
	public String id;
	public String name;
	public String height;
	public String dob;
	public String education;
	public String occupation;
	public String religion;
	public String caste;
	public String state;
	public String country;
	public int age;
	public String email;
	public String password;
	public boolean allPicsSet;
	public boolean allDetailsRecieved;
	public String gender;
	public String maritalStatus = "";
	public String imageLinks;
	public String complexion = "";
	public String weight = "";
	public String language = "";
	public String income = "";
	public String manglik = "";
	public String eatingHabbits = "";
	public String drinkingHabbits = "";
	public String smokingHabbits = "";
	/**
	 * Partner preference fields start as "__" and the member's own optional details start as "",
	 * so unset values are never null.
	 */
	public String partnerHandicap = "__";
	public String star = "";
	public boolean verified;
	public boolean photoApproved;
	public int count;
	public long incomeNo;
	/**
	 * Position in imageLinksArr of the next link to request; advanced both by skipping empty
	 * entries and by each completed load.
	 */
	private int picIndex;
	/**
	 * Split form of imageLinks, built on the first stepwise call and then reused, so later changes
	 * to imageLinks are not seen by the stepwise loaders.
	 */
	private String []imageLinksArr;
	public String partnerMinAge = "__";
	public String partnerMaxAge = "__";
	public String partnerMinHeight = "__";
	public String partnerMaxHeight = "__";
	public String partnerComplexion = "__";
	public String handicapStatus = "";
	public String partnerEatingHabbits = "__";
	public String partnerDrinkingHabbits = "__";
	public String partnerSmokingHabbits = "__";
	public String partnerReligion = "__";
	public String partnerCaste = "__";
	public String partnerLanguage = "__";
	public String partnerStar = "__";
	public String partnerManglik = "__";
	public String partnerEducation = "__";
	public String partnerOccupation = "__";
	public String partnerMinIncome = "__";
	public String partnerMaxIncome = "__";
	public String phoneNumber = "__";
	public String description = "__";
	public Vector<Sprite> images;
	/**
	 * True while a stepwise request is outstanding; stops the stepwise loaders from starting
	 * another one until onComplete clears it.
	 */
	private boolean inProcess;
	private FbBmpData imageListener = new FbBmpData()
	{
		@Override
		public void onComplete(Sprite bmp) 
		{
			if(images == null)
			{
				images = new Vector<Sprite>();
			}
			// A null result is dropped, but picIndex still advances below, so the stepwise loaders
			// move past a failed picture instead of stalling on it.
			if(bmp != null)
			{
				images.add(bmp);
			}
			picIndex++;
			inProcess = false;
		}
	};
	/**
	 * Links handed to stepwise requests, in the order they were requested.
	 */
	public Vector<String> savedImagesLinks = new Vector<String>();
	public String fatherOccupation = "__";
	public String familyIncome = "__";
	public String familyType = "__";
	public String partnerCountry = "__";
	public String partnerState = "__";
	public String phoneViewers = "";
	public String interests = "";
	public String profileViews = "";
	
	public Profile(String dob, String id, String name, String height, String education, String occupation, String religion, String caste, String state, String country) 
	{
		this.dob = dob;
		// dob must already be in setAge's format, or parsing throws and the object is never built.
		setAge(dob);
		this.id = id;
		this.name = name;
		this.height = height;
		this.education = education;
		this.occupation = occupation;
		this.religion = religion;
		this.caste = caste;
		this.state = state;
		this.country = country;
	}
	
	public Profile()
	{
		
	}

	/**
	 * Spaces are stripped first, so "5, March, Y" becomes "5,March,Y". If the current year is 30
	 * after the birth year, age starts at 30 and drops to 29 when the birth month is later than
	 * today's month, or is the same month with a later day.
	 */
	public void setAge(String date)
	{
		if(date.contains(" "))
		{
			date = date.replace(" ", "");
		}
		String []arr = date.split(",");
		// Fewer than three comma parts makes the indexing throw, and a non-numeric day or year
		// makes parseInt throw.
		int dateEntered = Integer.parseInt(arr[0]);
		// month index is zero-based, the formatted current month is one-based
		int monthEntered = getIndexOfMonth(arr[1]) + 1;
		int yearEntered = Integer.parseInt(arr[2]);
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		Date dateobj = new Date();
		// Formatting today as dd/MM/yyyy and splitting on "/" yields day, month (1 to 12) and year
		// as separate strings.
		String []currentParts = df.format(dateobj).split("/");		
		int cMonth = Integer.parseInt(currentParts[1]);
		int cDate = Integer.parseInt(currentParts[0]);
		int cYear = Integer.parseInt(currentParts[2]);
		age = cYear - yearEntered;
		if(monthEntered > cMonth)
		{
			age--;
		}
		else if(monthEntered == cMonth)
		{
			if(cDate < dateEntered)
			{
				age--;
			}
		}
	}

	/**
	 * Matches exact, case-sensitive English month names; any other text returns 0 and is treated
	 * as January.
	 */
	private int getIndexOfMonth(String month) 
	{
		int i = 0;
		if(month.equals("January"))
		{
			i = 0;
		}
		else if(month.equals("February"))
		{
			i = 1;
		}
		else if(month.equals("March"))
		{
			i = 2;
		}
		else if(month.equals("April"))
		{
			i = 3;
		}
		else if(month.equals("May"))
		{
			i = 4;
		}
		else if(month.equals("June"))
		{
			i = 5;
		}
		else if(month.equals("July"))
		{
			i = 6;
		}
		else if(month.equals("August"))
		{
			i = 7;
		}
		else if(month.equals("September"))
		{
			i = 8;
		}
		else if(month.equals("October"))
		{
			i = 9;
		}
		else if(month.equals("November"))
		{
			i = 10;
		}
		else if(month.equals("December"))
		{
			i = 11;
		}
		return i;
	}
	
	public void setImages(Matrimony game)
	{
		System.out.println( "Profile.setImages()" + imageLinks) ;
		// Requests every non-empty link at once, joined with "//". The local array shadows the
		// field, so the stepwise state is left untouched.
		if(imageLinks.length() > 0)
		{
			String []imageLinksArr = imageLinks.split(",");
			for(int i = 0; i < imageLinksArr.length; i++)
			{
				if(imageLinksArr[i].length() > 0)
				{
					game.getImage(imageListener,pictureAddress + "//" +  imageLinksArr[i]);
				}
			}
		}
	}
	
	public int getHeightInInches() 
	{
		return 0;
	}
	
	
	

	public void setImagesWithStrings(Matrimony game) 
	{
		// An empty link list counts as fully loaded straight away.
		if(imageLinks.length() > 0)
		{
			if(imageLinksArr == null)
			{
				imageLinksArr = imageLinks.split(",");
			}
			// Finished once every entry has been requested and completed or skipped.
			if(picIndex == imageLinksArr.length)
			{
					allPicsSet = true;
			}
			else
			{
				if(!inProcess)
				{
					// Empty entries, such as the middle one in "a,,b", are skipped. picIndex is
					// not advanced after a request; onComplete does that.
					while(picIndex < imageLinksArr.length)
					{	
						if(imageLinksArr[picIndex].length() > 0)
						{
							game.getImage(imageListener,  pictureAddress + "/uploads/" + imageLinksArr[picIndex]);
							savedImagesLinks.add(imageLinksArr[picIndex]);
							inProcess = true;
							break;
						}
						picIndex++;
					}
				}
				
			}
		}
		else
		{
			allPicsSet = true;
		}
	}
	/**
	 * Same stepping as setImagesWithStrings, but it passes the bare link to getImageOffline. Both
	 * share picIndex, imageLinksArr and inProcess, so mixing them continues from wherever the
	 * other stopped.
	 */
	public void setImagesWithStringsOffline(Matrimony game) 
	{
		if(imageLinks.length() > 0)
		{
			if(imageLinksArr == null)
			{
				imageLinksArr = imageLinks.split(",");
			}
			if(picIndex == imageLinksArr.length)
			{
					allPicsSet = true;
			}
			else
			{
				if(!inProcess)
				{
					while(picIndex < imageLinksArr.length)
					{	
						if(imageLinksArr[picIndex].length() > 0)
						{
							game.getImageOffline(imageListener,  imageLinksArr[picIndex]);
							savedImagesLinks.add(imageLinksArr[picIndex]);
							inProcess = true;
							break;
						}
						picIndex++;
					}
				}
				
			}
		}
		else
		{
			allPicsSet = true;
		}
	}
	
}
