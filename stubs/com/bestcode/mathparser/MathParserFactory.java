/*
 * Replacement written for this program: stands in for the vendor formula evaluator com.bestcode.mathparser
 * (used by the PASEP form); the evaluation is done by exp4j (net.objecthunter:exp4j).
 */
package com.bestcode.mathparser;

import java.util.HashMap;
import java.util.Map;
import net.objecthunter.exp4j.ExpressionBuilder;

public class MathParserFactory {

    public static IMathParser create() {
        return new IMathParser() {
            private String expressao = "";
            private final Map<String, Double> variaveis = new HashMap<>();

            @Override
            public void setExpression(String expressao) {
                this.expressao = expressao;
            }

            @Override
            public void createVar(String nome, double valor) {
                variaveis.put(nome, valor);
            }

            @Override
            public void deleteAllVars() {
                variaveis.clear();
            }

            @Override
            public double evaluate() throws Exception {
                return new ExpressionBuilder(expressao).variables(variaveis.keySet()).build()
                        .setVariables(variaveis).evaluate();
            }
        };
    }
}
