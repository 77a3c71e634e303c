// Stand-in for the cloud SDK: sign-up body {"email", "password", "firstname", "lastname"}.
package com.solvafen.core.users;

public class RegisterUser {
  private String email;
  private String password;
  private String firstname;
  private String lastname;

  public void setEmail(String email) { this.email = email; }

  public void setPassword(String password) { this.password = password; }

  public void setFirstname(String firstname) { this.firstname = firstname; }

  public void setLastname(String lastname) { this.lastname = lastname; }
}
