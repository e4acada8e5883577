/*
 * Gives access to a user's RuleSet and holds a list of evaluated rules. setEvaluatedRules stores
 * the list, and getEvaluatedRuleSet reads it back as an Iterable.
 */
package com.nortatra.Interfaces.Persistence.Factories;

import com.nortatra.Model.Rules.Rule;
import com.nortatra.Model.Rules.RuleSet;
import com.nortatra.Models.User;

import java.util.List;

public interface IRuleFactory {
    Iterable<Rule> getEvaluatedRuleSet();
    RuleSet getRuleSet(User user);
    void setEvaluatedRules(List<Rule> evaluatedRuleList);
}
