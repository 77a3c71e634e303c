// Stand-in for the cloud SDK: a user account {"id", "firstname", "lastname", "email"}.
package com.solvafen.core.users;

public class User {
  private Long id;
  private String firstname;
  private String lastname;
  private String email;

  public Long getId() { return id; }

  public String getFirstname() { return firstname; }

  public String getLastname() { return lastname; }

  public String getEmail() { return email; }
}
