/*
 * Replacement written for this program: stands in for the vendor formula evaluator com.bestcode.mathparser
 * (used by the PASEP form); the evaluation is done by exp4j (net.objecthunter:exp4j).
 */
package com.bestcode.mathparser;

public interface IMathParser {

    void setExpression(String expressao);

    void createVar(String nome, double valor);

    void deleteAllVars();

    double evaluate() throws Exception;
}
