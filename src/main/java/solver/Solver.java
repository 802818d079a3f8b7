package solver;

import dataReductionRules.RuleInterface;
import dataReductionRules.UnsolvableException;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

public abstract class Solver extends SymmetricDiscreteDistanceFunction {
    private int parameter;
    private final Vector<RuleInterface> rules;

    public Solver(final SymmetricDiscreteDistanceFunction distanceFunction, final int k) {
        super(distanceFunction);
        parameter = k;
    	rules = new Vector<RuleInterface>();
    }

    protected void addRule(final RuleInterface rule) {
        rules.add(rule);
    }

    /**
     * Decreases the parameter by 1.
     */
    protected void decreaseParameter() {
        decreaseParameter(1);
    }

    /**
     * Decreases the parameter by k.
     * @param k The amount the parameter should be decreased by
     */
    protected void decreaseParameter(final int k) {
        parameter -= k;
    }

    /**
     * @return the current value of the parameter
     */
    public int getParameterValue() {
        return parameter;
    }

    public Collection<RuleInterface> getRules() {
        return Collections.unmodifiableCollection(rules);
    }

    /**
     * Increases the parameter by 1.
     */
    protected void increaseParameter() {
        increaseParameter(1);
    }

    /**
     * Increases the parameter by k.
     * @param k The amount the parameter should be increased by
     */
    protected void increaseParameter(final int k) {
        parameter += k;
    }

    /**
     * Solves the contained instance of the Hierarchical Clustering problem.
     * This changes the matrix of pairwise dissimilarities to be ultrametric information and
     * alters the parameter value to the cost of the completion.
     * @return true iff the instance is a solvable yes-instance.
     * @throws UnsolvableException Thrown if the instance cannot be solved
     */
	public abstract boolean solve() throws UnsolvableException;
}
