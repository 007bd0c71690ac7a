/*
 * Holds a user's profile fields as a data-binding observable, formats them for display and
 * validates them for editing. isValid checks the name, then that some field is filled, then the
 * national code, and stops at the first failure. A failing check stores its message through a
 * setter that notifies binding observers.
 */
package ir.selraren.cms.model;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import ir.dalrario.core.app.ContextProvider;
import ir.dalrario.calendar.CalendarFactory;
import ir.selraren.R;
import ir.selraren.cms.data.web.ExcludeFromRequest;
import ir.selraren.cms.data.web.ExcludeFromResponse;

public class UserData extends BaseObservable {

  public String name;
  public String profileName;
  public String nCode;
  public int gender;
  public long birthDate;

  @ExcludeFromRequest
  @ExcludeFromResponse
  public int status = -1;

  @ExcludeFromResponse
  public long id;
  @ExcludeFromResponse
  public String username;
  @ExcludeFromResponse
  public String avatar;
  @ExcludeFromResponse
  public String message;

  @ExcludeFromResponse
  private String nameError;
  @ExcludeFromResponse
  private String profileNameError;
  @ExcludeFromResponse
  private String nCodeError;

  public UserData() {
  }

  public String getFormattedName() {
    // Falls back to a localized placeholder when the name is null or empty.
    return TextUtils.isEmpty(name) ? ContextProvider.getString(R.string.name_empty_title) : name;
  }

  public void setNameError(String error) {
    this.nameError = error;
    // The number passed is the binding field id that observers see for this property; the other
    // error setters pass their own ids.
    notifyPropertyChanged(19);
  }

  public String getNameError() {
    return nameError;
  }

  public String getNCodeError() {
    return nCodeError;
  }

  public void setNCodeError(String nCodeError) {
    this.nCodeError = nCodeError;
    notifyPropertyChanged(26);
  }

  public String getProfileNameError() {
    return profileNameError;
  }

  public void setProfileNameError(String profileNameError) {
    this.profileNameError = profileNameError;
    notifyPropertyChanged(51);
  }

  /**
   * A passing check does not clear an error set by an earlier failed call.
   */
  private boolean isValidName() {
    if (TextUtils.isEmpty(name)) {
      setNameError(ContextProvider.getString(R.string.field_empty_message_first_name));
      return false;
    }
    return true;
  }

  private boolean isValidNCode() {
    if (TextUtils.isEmpty(nCode))
      return true;
    // Only the length is checked: nine characters fail, while ten or more pass whatever they
    // contain.
    if (nCode.length() < 10) {
      setNCodeError(ContextProvider.getString(R.string.field_invalid_message_national_code));
      return false;
    }
    return true;
  }

  private boolean allFilesAreEmpty() {
    return TextUtils.isEmpty(name) &&
        TextUtils.isEmpty(nCode) &&
        birthDate == 0;
  }

  /**
   * Passes when the name is set (else its error is set) and the national code check passes.
   */
  public boolean isValid() {
    // Because of short-circuit evaluation, a missing name stops here, so the national code error
    // is not updated on that call.
    return isValidName() && !allFilesAreEmpty() && isValidNCode();
  }

  public boolean hasProfileName() {
    return !TextUtils.isEmpty(profileName);
  }

  public String getFormattedGender() {
    // Value 0 and any value outside 0 to 2 both map to the unknown label.
    switch (gender) {
      case 0:
        return ContextProvider.getString(R.string.gender_unknown_label);
      case 1:
        return ContextProvider.getString(R.string.gender_male_label);
      case 2:
        return ContextProvider.getString(R.string.gender_female_label);

      default:
        return ContextProvider.getString(R.string.gender_unknown_label);
    }
  }

  public String getFormattedBirthDate() {

    // Zero marks an unset date, so a date of exactly zero cannot be shown.
    if (birthDate == 0) {
      return null;
    }

    // birthDate is stored in seconds
    return CalendarFactory.create(birthDate * 1000).toString();
  }

}
