/*
 * Holds one matrix line. Callers fill the account, its layout types and its detail values through
 * the setters, and getIc1 to getIc7 then turn each layout type into the detail value it names, so
 * the output columns follow each account's own layout order. equals and hashCode form the
 * aggregation key, and clone gives an independent copy. Every field is a String, an Integer or a
 * primitive, so the copy shares no mutable state.
 */
package galronex.classes;

import java.util.Objects;

/**
 * One line of the accounting balance matrix (MSC): the account with its information types
 * (TIPO1..TIPO7 of the imported layout), the values those types take for this line, and the
 * balances. Two lines are the same key when órgão, account and the detail values (fonte,
 * complemento, natureza, função/subfunção, ano de inscrição) are equal; balances, layout types,
 * superávit and PO don't take part.
 */
public class Conta implements Cloneable {

    private String orgao;
    private String conta;
    /**
     * Type codes from the layout, such as FR or ND; a slot with no type is null.
     */
    private String tipo1, tipo2, tipo3, tipo4, tipo5, tipo6, tipo7;
    private String superavit;
    private String dividaConsolidada;
    private String PO;
    private String fonteRecurso;
    private String complementoFonte;
    private String naturezaDespesaOuReceita;
    private String funcaoSubFuncao;
    /**
     * Integer so that null can mean no year; ic then returns null for AI.
     */
    private Integer anoRestos;
    /**
     * Both natures start as "D" until a caller sets them.
     */
    private String naturezaInicial = "D";
    private String naturezaFinal = "D";
    private double saldoInicial;
    private double debito;
    private double credito;
    private double saldoFinal;

    /** Value of the information type tipo for this line, null when it has none. */
    private String ic(String tipo) {
        if (tipo == null) {
            return null;
        }
        switch (tipo.trim()) {
            case "PO": return PO;
            case "FP": return superavit;
            case "DC": return dividaConsolidada;
            case "FR": return fonteRecurso;
            case "CF":
            case "CO": return complementoFonte;
            case "NR":
            case "ND": return naturezaDespesaOuReceita;
            case "FS": return funcaoSubFuncao;
            case "AI": return anoRestos == null ? null : anoRestos.toString();
            default: return null;
        }
    }

    public String getIc1() { return ic(tipo1); }
    public String getIc2() { return ic(tipo2); }
    public String getIc3() { return ic(tipo3); }
    public String getIc4() { return ic(tipo4); }
    public String getIc5() { return ic(tipo5); }
    public String getIc6() { return ic(tipo6); }
    public String getIc7() { return ic(tipo7); }

    /** Whether the layout asks a fonte de recursos (FR) for this account. */
    public boolean exigeFonteRecurso() {
        // Trims each slot like ic does, so " FR" also counts.
        for (String t : new String[]{tipo1, tipo2, tipo3, tipo4, tipo5, tipo6, tipo7}) {
            if (t != null && t.trim().equals("FR")) {
                return true;
            }
        }
        return false;
    }

    /** The ES type is not written to the file (as when the layout is loaded): it is dropped from the line. */
    public void setES() {
        // Only an exact "ES" is cleared; a padded code such as "ES " stays, but ic still returns
        // null for it.
        if ("ES".equals(tipo1)) tipo1 = null;
        if ("ES".equals(tipo2)) tipo2 = null;
        if ("ES".equals(tipo3)) tipo3 = null;
        if ("ES".equals(tipo4)) tipo4 = null;
        if ("ES".equals(tipo5)) tipo5 = null;
        if ("ES".equals(tipo6)) tipo6 = null;
        if ("ES".equals(tipo7)) tipo7 = null;
    }

    public void setFuncaoSubFuncao(String funcao, String subFuncao) {
        // Parts are concatenated with null read as empty: "04" and "122" give "04122". Two nulls
        // give "", which is not equal to a never-set null in equals.
        this.funcaoSubFuncao = (funcao == null ? "" : funcao) + (subFuncao == null ? "" : subFuncao);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A shallow field copy; all fields are immutable or primitive, so changing the copy's
        // balances leaves the original untouched.
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Conta)) {
            return false;
        }
        Conta c = (Conta) o;
        // Two lines that differ only in balances, layout types, superavit, dividaConsolidada, PO
        // or natures are equal.
        return Objects.equals(orgao, c.orgao) && Objects.equals(conta, c.conta) && Objects.equals(fonteRecurso, c.fonteRecurso)
                && Objects.equals(complementoFonte, c.complementoFonte) && Objects.equals(naturezaDespesaOuReceita, c.naturezaDespesaOuReceita)
                && Objects.equals(funcaoSubFuncao, c.funcaoSubFuncao) && Objects.equals(anoRestos, c.anoRestos);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal lines land in the same hash bucket.
        return Objects.hash(orgao, conta, fonteRecurso, complementoFonte, naturezaDespesaOuReceita, funcaoSubFuncao, anoRestos);
    }

    public String getOrgao() { return orgao; }
    public void setOrgao(String orgao) { this.orgao = orgao; }
    public String getConta() { return conta; }
    public void setConta(String conta) { this.conta = conta; }
    public String getTipo1() { return tipo1; }
    public void setTipo1(String tipo1) { this.tipo1 = tipo1; }
    public String getTipo2() { return tipo2; }
    public void setTipo2(String tipo2) { this.tipo2 = tipo2; }
    public String getTipo3() { return tipo3; }
    public void setTipo3(String tipo3) { this.tipo3 = tipo3; }
    public String getTipo4() { return tipo4; }
    public void setTipo4(String tipo4) { this.tipo4 = tipo4; }
    public String getTipo5() { return tipo5; }
    public void setTipo5(String tipo5) { this.tipo5 = tipo5; }
    public String getTipo6() { return tipo6; }
    public void setTipo6(String tipo6) { this.tipo6 = tipo6; }
    public String getTipo7() { return tipo7; }
    public void setTipo7(String tipo7) { this.tipo7 = tipo7; }
    public String getSuperavit() { return superavit; }
    public void setSuperavit(String superavit) { this.superavit = superavit; }
    public void setDividaConsolidada(String dividaConsolidada) { this.dividaConsolidada = dividaConsolidada; }
    public String getPO() { return PO; }
    public void setPO(String PO) { this.PO = PO; }
    public void setFonteRecurso(String fonteRecurso) { this.fonteRecurso = fonteRecurso; }
    public void setComplementoFonte(String complementoFonte) { this.complementoFonte = complementoFonte; }
    public void setNaturezaDespesaOuReceita(String natureza) { this.naturezaDespesaOuReceita = natureza; }
    /**
     * Takes an int and boxes it; no setter puts anoRestos back to null.
     */
    public void setAnoRestos(int anoRestos) { this.anoRestos = anoRestos; }
    public String getNaturezaInicial() { return naturezaInicial; }
    public void setNaturezaInicial(String naturezaInicial) { this.naturezaInicial = naturezaInicial; }
    public String getNaturezaFinal() { return naturezaFinal; }
    public void setNaturezaFinal(String naturezaFinal) { this.naturezaFinal = naturezaFinal; }
    public double getSaldoInicial() { return saldoInicial; }
    public void setSaldoInicial(double saldoInicial) { this.saldoInicial = saldoInicial; }
    public double getDebito() { return debito; }
    public void setDebito(double debito) { this.debito = debito; }
    public double getCredito() { return credito; }
    public void setCredito(double credito) { this.credito = credito; }
    public double getSaldoFinal() { return saldoFinal; }
    public void setSaldoFinal(double saldoFinal) { this.saldoFinal = saldoFinal; }
}
