/*
 * Holds named double totals, each starting at 0.0, and a reference to a SyririaAnexo13A_Financeiro
 * object; the class declares fields only, with no methods or constructor of its own.
 */
package relatorio.balanco.syriria;

public class SyririaAnexo13_Financeiro {
    
    //VARIAVEIS
    
    private double total_d11;
    
    private double total_c13;
    private double total_c14;
    private double total_c15;
    private double total_c16;
    private double total_c17;
    private double total_c18;
    private double total_c19;
    private double total_c20;
    private double total_c21;
    private double total_c22;
    private double total_c43;
    private double total_c28;
    private double totalc48;
    
    
    private double total_g11;
    
    private double total_f13;
    private double total_f14;
    private double total_f15;
    private double total_f16;
    private double total_f17;
    private double total_f18;
    private double total_f19;
    private double total_f20;
    private double total_c30;
    private double total_f39;
    private double total_f40;
    private double total_f41;
    private double total_f42;
    
    /**
     * Starts as null; no code in this class assigns it.
     */
    private SyririaAnexo13A_Financeiro anexo_13A;
    
    /**
     * These two totals are grouped with the 13A reference above, apart from the lettered cell
     * totals.
     */
    private double total_13A_receita;
    private double total_13A_despesa;
    private double total_f28;
    
    
    private double total_f30;
}
