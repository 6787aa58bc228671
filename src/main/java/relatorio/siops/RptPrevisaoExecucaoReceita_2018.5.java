package relatorio.siops;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;
import java.util.Date;
import java.util.Vector;

/**
 * Sums budgeted, collected and excess revenue for the SIOPS forecast and execution report. Every
 * query is built by pasting the fields below into SQL text. Set orgao, exercicio and the period
 * fields before calling anything except getReceitasOrcadas, which reads neither.
 */
public class RptPrevisaoExecucaoReceita_2018  {
    private final Acesso acesso;
    /**
     * Pasted between "IN (" and ")" in the SQL, so it must already be a non-empty comma-separated
     * list of literal orgão ids.
     */
    private String      orgao    = "";
    private Date        data1    = null;
    private Date        data2    = null;
    /**
     * bim1 and bim2 are month numbers used only when periodo is false. BETWEEN includes both ends,
     * so bim1=3 and bim2=4 keep March and April entries of any year.
     */
    private int         bim1, bim2, exercicio;
    /**
     * true filters entries by the data1..data2 date range; false filters by month range
     * bim1..bim2.
     */
    private boolean     periodo;

    /**
     * Non-static, so each instance needs an enclosing report instance. It holds an unsuffixed set
     * of amounts plus sets suffixed 1 to 5, and nothing here ties the sets together; the caller
     * decides what each suffix holds.
     */
    public class Receita {
            //Variaveis - start
                //Receita
                private String idReceita;
                private String idReceita1;
                private String idReceita2;
                private String idReceita3;
                private String idReceita4;

                private String nome;
                private String nome1;
                private String nome2;
                private String nome3;
                private String nome4;

                private double previsao_inicial;
                private double previsao_atualizada;
                private double receita;
                private double deducoes;
                private double calculo_base;
                private double deducao_fundeb;
                private double total;
                
                private double previsao_inicial4;
                private double previsao_atualizada4;
                private double receita4;
                private double deducoes4;
                private double calculo_base4;
                private double deducao_fundeb4;
                private double total4;

                private String idReceita5;
                private String nome5;

                private double previsao_inicial5;
                private double previsao_atualizada5;
                private double receita5;
                private double deducoes5;
                private double calculo_base5;
                private double deducao_fundeb5;
                private double total5;
                
                private double previsao_inicial3;
                private double previsao_atualizada3;
                private double receita3;
                private double deducoes3;
                private double calculo_base3;
                private double deducao_fundeb3;
                private double total3;
                
                private double previsao_inicial2;
                private double previsao_atualizada2;
                private double receita2;
                private double deducoes2;
                private double calculo_base2;
                private double deducao_fundeb2;
                private double total2;
                
                private double previsao_inicial1;
                private double previsao_atualizada1;
                private double receita1;
                private double calculo_base1;
                private double deducoes1;
                private double deducao_fundeb1;
                private double total1;

                private double sum_receita;
                private double sum_previsao;
                private double sum_previsao_atualizada;
                private double sum_deducoes;
                private double sum_calculo_base;
                private double sum_deducao_fundeb;
                private double sum_total;
                private double receitas_orcadas;
                
                private int ordenacao;
                
            //Variaveis - end
            public double getReceitas_orcadas() {
                    return receitas_orcadas;
            }

            public void setReceitas_orcadas(double receitas_orcadas) {
                    this.receitas_orcadas = receitas_orcadas;
            }

            public double getSum_total() {
                    return sum_total;
            }

            public void setSum_total(double sum_total) {
                    this.sum_total = sum_total;
            }

            public double getSum_calculo_base() {
                    return sum_calculo_base;
            }

            public double getSum_deducao_fundeb() {
                    return sum_deducao_fundeb;
            }

            public void setSum_deducao_fundeb(double sum_deducao_fundeb) {
                    this.sum_deducao_fundeb = sum_deducao_fundeb;
            }

            public void setSum_calculo_base(double sum_calculo_base) {
                    this.sum_calculo_base = sum_calculo_base;
            }

            public double getSum_deducoes() {
                    return sum_deducoes;
            }

            public void setSum_deducoes(double sum_deducoes) {
                    this.sum_deducoes = sum_deducoes;
            }

            public double getSum_previsao() {
                    return sum_previsao;
            }

            public double getSum_previsao_atualizada() {
                    return sum_previsao_atualizada;
            }

            public void setSum_previsao_atualizada(double sum_previsao_atualizada) {
                    this.sum_previsao_atualizada = sum_previsao_atualizada;
            }

            public void setSum_previsao(double sum_previsao) {
                    this.sum_previsao = sum_previsao;
            }

            public double getSum_receita() {
                    return sum_receita;
            }

            public void setSum_receita(double sum_receita) {
                    this.sum_receita = sum_receita;
            }

            public String getNome() {
                    return nome;
            }

            public void setNome(String nome) {
                    this.nome = nome;
            }

            public String getNome1() {
                    return nome1;
            }

            public void setNome1(String nome1) {
                    this.nome1 = nome1;
            }

            public String getNome2() {
                    return nome2;
            }

            public void setNome2(String nome2) {
                    this.nome2 = nome2;
            }

            public String getNome3() {
                    return nome3;
            }

            public void setNome3(String nome3) {
                    this.nome3 = nome3;
            }

            public String getNome4() {
                    return nome4;
            }

            public void setNome4(String nome4) {
                    this.nome4 = nome4;
            }

            public String getIdReceita() {
                    return idReceita;
            }

            public void setIdReceita(String idReceita) {
                this.idReceita = idReceita;
            }

            public String getIdReceita4() {
                    return idReceita4;
            }

            public void setIdReceita4(String idReceita4) {
                    this.idReceita4 = idReceita4;
            }

            public double getPrevisao_inicial() {
                    return previsao_inicial;
            }

            public void setPrevisao_inicial(double previsao_inicial) {
                    this.previsao_inicial = previsao_inicial;
            }

            public double getPrevisao_atualizada() {
                    return previsao_atualizada;
            }

            public void setPrevisao_atualizada(double previsao_atualizada) {
                    this.previsao_atualizada = previsao_atualizada;
            }

            /**
             * Reads the same field as getReceita, so setReceita_realizada and setReceita overwrite
             * each other.
             */
            public double getReceita_realizada() {
                    return receita;
            }

            public void setReceita_realizada(double receita_realizada) {
                    this.receita = receita_realizada;
            }

            public double getDeducoes() {
                    return deducoes;
            }

            public void setDeducoes(double deducoes) {
                    this.deducoes = deducoes;
            }

            public double getCalculo_base() {
                    return calculo_base;
            }

            public void setCalculo_base(double calculo_base) {
                    this.calculo_base = calculo_base;
            }

            public double getTotal() {
                    return total;
            }

            public void setTotal(double total) {
                    this.total = total;
            }

            public double getDeducao_fundeb() {
                    return deducao_fundeb;
            }

            public void setDeducao_fundeb(double deducao_fundeb) {
                    this.deducao_fundeb = deducao_fundeb;
            }

            public double getDeducao_fundeb4() {
                    return deducao_fundeb4;
            }

            public void setDeducao_fundeb4(double deducao_fundeb4) {
                    this.deducao_fundeb4 = deducao_fundeb4;
            }

            /**
             * getPrevisao_inicial_4 and getPrevisao_inicial4 share the field previsao_inicial4.
             */
            public double getPrevisao_inicial_4() {
                    return previsao_inicial4;
            }

            public void setPrevisao_inicial_4(double previsao_inicial_4) {
                    this.previsao_inicial4 = previsao_inicial_4;
            }

            public double getPrevisao_atualizada4() {
                    return previsao_atualizada4;
            }

            public void setPrevisao_atualizada4(double previsao_atualizada4) {
                    this.previsao_atualizada4 = previsao_atualizada4;
            }

            /**
             * Same field as getReceita4/setReceita4.
             */
            public double getReceita_realizada4() {
                    return receita4;
            }

            public void setReceita_realizada4(double receita_realizada4) {
                    this.receita4 = receita_realizada4;
            }

            public double getDeducoes4() {
                    return deducoes4;
            }

            public void setDeducoes4(double deducoes4) {
                    this.deducoes4 = deducoes4;
            }

            public double getCalculo_base4() {
                    return calculo_base4;
            }

            public void setCalculo_base4(double calculo_base4) {
                    this.calculo_base4 = calculo_base4;
            }

            public double getTotal4() {
                    return total4;
            }

            public void setTotal4(double total4) {
                    this.total4 = total4;
            }

            public String getIdReceita1() {
                    return idReceita1;
            }

            public void setIdReceita1(String idReceita1) {
                this.idReceita1 = idReceita1;
            }

            public String getIdReceita2() {
                    return idReceita2;
            }

            public void setIdReceita2(String idReceita2) {
                this.idReceita2 = idReceita2;
            }

            public String getIdReceita3() {
                    return idReceita3;
            }

            public void setIdReceita3(String idReceita3) {
                this.idReceita3 = idReceita3;
            }

            public double getPrevisao_inicial4() {
                    return previsao_inicial4;
            }

            public void setPrevisao_inicial4(double previsao_inicial4) {
                    this.previsao_inicial4 = previsao_inicial4;
            }

            public double getPrevisao_inicial3() {
                    return previsao_inicial3;
            }

            public void setPrevisao_inicial3(double previsao_inicial3) {
                    this.previsao_inicial3 = previsao_inicial3;
            }

            public double getPrevisao_atualizada3() {
                    return previsao_atualizada3;
            }

            public void setPrevisao_atualizada3(double previsao_atualizada3) {
                    this.previsao_atualizada3 = previsao_atualizada3;
            }

            /**
             * Same field as getReceita3/setReceita3.
             */
            public double getReceita_realizada3() {
                    return receita3;
            }

            public void setReceita_realizada3(double receita_realizada3) {
                    this.receita3 = receita_realizada3;
            }

            public double getDeducoes3() {
                    return deducoes3;
            }

            public void setDeducoes3(double deducoes3) {
                    this.deducoes3 = deducoes3;
            }

            public double getCalculo_base3() {
                    return calculo_base3;
            }

            public void setCalculo_base3(double calculo_base3) {
                    this.calculo_base3 = calculo_base3;
            }

            public double getDeducao_fundeb3() {
                    return deducao_fundeb3;
            }

            public void setDeducao_fundeb3(double deducao_fundeb3) {
                    this.deducao_fundeb3 = deducao_fundeb3;
            }

            public double getTotal3() {
                    return total3;
            }

            public void setTotal3(double total3) {
                    this.total3 = total3;
            }

            public double getPrevisao_inicial2() {
                    return previsao_inicial2;
            }

            public void setPrevisao_inicial2(double previsao_inicial2) {
                    this.previsao_inicial2 = previsao_inicial2;
            }

            public double getPrevisao_atualizada2() {
                    return previsao_atualizada2;
            }

            public void setPrevisao_atualizada2(double previsao_atualizada2) {
                    this.previsao_atualizada2 = previsao_atualizada2;
            }

            /**
             * Same field as getReceita2/setReceita2.
             */
            public double getReceita_realizada2() {
                    return receita2;
            }

            public void setReceita_realizada2(double receita_realizada2) {
                    this.receita2 = receita_realizada2;
            }

            public double getDeducoes2() {
                    return deducoes2;
            }

            public void setDeducoes2(double deducoes2) {
                    this.deducoes2 = deducoes2;
            }

            public double getCalculo_base2() {
                    return calculo_base2;
            }

            public void setCalculo_base2(double calculo_base2) {
                    this.calculo_base2 = calculo_base2;
            }

            public double getDeducao_fundeb2() {
                    return deducao_fundeb2;
            }

            public void setDeducao_fundeb2(double deducao_fundeb2) {
                    this.deducao_fundeb2 = deducao_fundeb2;
            }

            public double getTotal2() {
                    return total2;
            }

            public void setTotal2(double total2) {
                    this.total2 = total2;
            }

            public double getPrevisao_inicial1() {
                    return previsao_inicial1;
            }

            public void setPrevisao_inicial1(double previsao_inicial1) {
                    this.previsao_inicial1 = previsao_inicial1;
            }

            public double getPrevisao_atualizada1() {
                    return previsao_atualizada1;
            }

            public void setPrevisao_atualizada1(double previsao_atualizada1) {
                    this.previsao_atualizada1 = previsao_atualizada1;
            }

            /**
             * Same field as getReceita1/setReceita1.
             */
            public double getReceita_realizada1() {
                    return receita1;
            }

            public void setReceita_realizada1(double receita_realizada1) {
                    this.receita1 = receita_realizada1;
            }

            public double getDeducoes1() {
                    return deducoes1;
            }

            public void setDeducoes1(double deducoes1) {
                    this.deducoes1 = deducoes1;
            }

            public double getCalculo_base1() {
                    return calculo_base1;
            }

            public void setCalculo_base1(double calculo_base1) {
                    this.calculo_base1 = calculo_base1;
            }

            public double getDeducao_fundeb1() {
                    return deducao_fundeb1;
            }

            public void setDeducao_fundeb1(double deducao_fundeb1) {
                    this.deducao_fundeb1 = deducao_fundeb1;
            }

            public double getTotal1() {
                    return total1;
            }

            public void setTotal1(double total1) {
                    this.total1 = total1;
            }

            public double getReceita() {
                    return receita;
            }

            public void setReceita(double receita) {
                    this.receita = receita;
            }

            public double getReceita4() {
                    return receita4;
            }

            public void setReceita4(double receita4) {
                    this.receita4 = receita4;
            }

            public double getReceita3() {
                    return receita3;
            }

            public void setReceita3(double receita3) {
                    this.receita3 = receita3;
            }

            public double getReceita2() {
                    return receita2;
            }

            public void setReceita2(double receita2) {
                    this.receita2 = receita2;
            }

            public double getReceita1() {
                    return receita1;
            }

            public void setReceita1(double receita1) {
                    this.receita1 = receita1;
            }

            public String getIdReceita5() {
                return idReceita5;
            }

            public void setIdReceita5(String idReceita5) {
                this.idReceita5 = idReceita5;
            }

            public String getNome5() {
                return nome5;
            }

            public void setNome5(String nome5) {
                this.nome5 = nome5;
            }

            public double getPrevisao_inicial5() {
                return previsao_inicial5;
            }

            public void setPrevisao_inicial5(double previsao_inicial5) {
                this.previsao_inicial5 = previsao_inicial5;
            }

            public double getPrevisao_atualizada5() {
                return previsao_atualizada5;
            }

            public void setPrevisao_atualizada5(double previsao_atualizada5) {
                this.previsao_atualizada5 = previsao_atualizada5;
            }

            public double getReceita5() {
                return receita5;
            }

            public void setReceita5(double receita5) {
                this.receita5 = receita5;
            }

            public double getDeducoes5() {
                return deducoes5;
            }

            public void setDeducoes5(double deducoes5) {
                this.deducoes5 = deducoes5;
            }

            public double getCalculo_base5() {
                return calculo_base5;
            }

            public void setCalculo_base5(double calculo_base5) {
                this.calculo_base5 = calculo_base5;
            }

            public double getDeducao_fundeb5() {
                return deducao_fundeb5;
            }

            public void setDeducao_fundeb5(double deducao_fundeb5) {
                this.deducao_fundeb5 = deducao_fundeb5;
            }

            public double getTotal5() {
                return total5;
            }

            public void setTotal5(double total5) {
                this.total5 = total5;
            }

            public int getOrdenacao() {
                return ordenacao;
            }

            public void setOrdenacao(int ordenacao) {
                this.ordenacao = ordenacao;
            }

            @Override
            public String toString() {
                // Only idReceita is shown, so two rows with equal ids print identically.
                return "Receita{" + "idReceita=" + idReceita + '}';
            }
    }
    /**
     * Sums VL_ORCADA of the fichas in exercicio and orgao whose revenue is a level-6 node under a
     * level-1 root. sql_where is appended right after "WHERE C.NIVEL = 1 ", so it must be empty or
     * start with AND. It may filter on any alias in the chain (C, SC, F, R, A, SA) or on FH/FRS.
     */
    public double getOrcadaReceita(String sql_where) {
            // Kept separate so the orgão filter always comes last, after the caller's condition
            // and the exercise.
            String where = new StringBuilder("\nAND FH.ID_ORGAO IN (").append(orgao).append(")\n").toString();

            String sql = "";
            // Each join descends exactly one level, so a ficha counts only if its revenue has a
            // full chain of parents from level 6 up to level 1. The inner join on
            // CONTABIL_FICHA_RECEITA_SIOPS also drops fichas with no SIOPS link in the same orgão
            // and exercise.
            sql = new StringBuilder("SELECT SUM(FH.VL_ORCADA) \n")
                    .append("from CONTABIL_RECEITA C\n")
                    .append("INNER JOIN CONTABIL_RECEITA SC ON SC.ID_PARENTE = C.ID_REGRECEITA AND SC.NIVEL = 2\n")
                    .append("INNER JOIN CONTABIL_RECEITA F ON F.ID_PARENTE = SC.ID_REGRECEITA AND F.NIVEL = 3\n")
                    .append("INNER JOIN CONTABIL_RECEITA R ON R.ID_PARENTE = F.ID_REGRECEITA AND R.NIVEL = 4\n")
                    .append("INNER JOIN CONTABIL_RECEITA A ON A.ID_PARENTE = R.ID_REGRECEITA AND A.NIVEL = 5\n")
                    .append("INNER JOIN CONTABIL_RECEITA SA ON SA.ID_PARENTE = A.ID_REGRECEITA AND SA.NIVEL = 6\n")
                    .append("INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_REGRECEITA = SA.ID_REGRECEITA\n")
                    .append("INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRS ON FRS.ID_FICHA_RECEITA = FH.ID_FICHA \n")
                    .append("AND FRS.ID_ORGAO = FH.ID_ORGAO AND FRS.ID_EXERCICIO = FH.ID_EXERCICIO\n")
                    .append("WHERE C.NIVEL = 1 ").append(sql_where).append("\n")
                    .append("AND FH.ID_EXERCICIO = ").append(exercicio).append(where)
                    .toString();
            Vector v = acesso.getVector(sql);
            // SUM without GROUP BY always yields exactly one row, so index 0 exists even when
            // nothing matched.
            Object[] itm = (Object[]) v.get(0);
            // That single value is NULL when no ficha matched, and that case returns 0.
            if (itm[0] != null)
                return Util.extrairDouble(itm[0]);
            return 0;
    }

    
	/**
	 * Sums REO and ROA entries of CONTABIL_LANCTO_RECEITA for the fichas picked by the subquery.
	 * where is appended after the orgão filter, so it must be empty or start with AND. It can use
	 * the aliases FH, FRS, SA, A, R, F, SC, C and O.
	 */
	public double getReceita(String where, int status, String and) {
                    // Walks upward from the ficha's revenue through six parent links (SA to C).
                    // Fichas whose revenue has fewer ancestors drop out, and so do fichas without
                    // a SIOPS link or an orgão row. Exercise and orgão are limited here, not on
                    // the entries.
                    String sqlFicha = new StringBuilder("SELECT FH.ID_FICHA FROM CONTABIL_FICHA_RECEITA fh\n")
                                                            .append("INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRS ON FRS.ID_FICHA_RECEITA = FH.ID_FICHA\n")
                                                            .append("AND FRS.ID_ORGAO = FH.ID_ORGAO AND FRS.ID_EXERCICIO = FH.ID_EXERCICIO\n")
                                                            .append("INNER JOIN CONTABIL_RECEITA SA ON SA.ID_REGRECEITA = FH.ID_REGRECEITA\n")
                                                            .append("INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = SA.ID_PARENTE\n")
                                                            .append("INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n")
                                                            .append("INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n")
                                                            .append("INNER JOIN CONTABIL_RECEITA SC ON SC.ID_REGRECEITA = F.ID_PARENTE\n")
                                                            .append("INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = SC.ID_PARENTE\n")
                                                            .append("INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n")
                                                            .append("WHERE FH.ID_EXERCICIO = ").append(exercicio).append("\n")
                                                            .append("AND FH.ID_ORGAO IN (").append(orgao).append(")\n")
                                                            .append(where).append("").toString();

                    String condicao = "";
                    // Only one of the two date filters is ever added. Whichever branch runs, the
                    // text starts with whitespace so it can follow the IN list directly.
                    if (periodo) {
                            // Unqualified DATA resolves to CLR, the only table in the outer query.
                            condicao = " AND DATA BETWEEN "+Util.parseSqlDate(data1)+" AND "+Util.parseSqlDate(data2);
                    } else {
                        condicao = new StringBuilder(condicao)	
                        .append("\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN ").append(bim1).append(" AND ").append(bim2)
                        .toString();	
                    }

                    // The subquery is embedded as text, so anything appended through where becomes
                    // part of the IN (...) list query.
                    String sql = "SELECT SUM(VALOR) FROM CONTABIL_LANCTO_RECEITA CLR\n"
                                           + "WHERE CLR.TIPO IN ('REO', 'ROA')\n"
                                           + "AND CLR.ID_FICHA IN (" + sqlFicha + ")\n"
                                           + condicao;


                    Vector qry = acesso.getMatrizPura(sql);
                    // Single aggregate row. Its value is NULL when no entry matched, which gives 0
                    // below.
                    Object[] lin = (Object[]) qry.get(0);


                    if (lin[0] != null) {
			return Util.extrairDouble(lin[0]);
                    }
                    
                    return 0;
	}

	/**
	 * Sums CONTABIL_EXCESSO values for fichas whose revenue sits at level 6 under a level-0 root.
	 * Rows are restricted by the period and by alias.ID_RECEITA = idReceita. alias names the node
	 * in the chain to compare (C, SC, F, R, A, SA, D). For example, "F" compares the level-2 node.
	 * idReceita is pasted without quotes, so a text code must arrive already quoted.
	 */
	public double getExcessoReceita(String alias, String idReceita){
		String condicao = "";
                
                // Same period rule as getReceita, but qualified with LR because several joined
                // tables are in scope.
                if (periodo) {
                    condicao = " AND LR.DATA BETWEEN "+Util.parseSqlDate(data1)+" AND "+Util.parseSqlDate(data2);
                } else {
                    condicao = new StringBuilder(condicao)	
                    .append("\nAND EXTRACT(MONTH FROM LR.DATA) BETWEEN ").append(bim1).append(" AND ").append(bim2)
                    .toString();	
                }		
		// This chain starts one level lower than getOrcadaReceita (C at 0, D at 6), so the same
		// alias letter points to a different level in the two methods.
		String sql = "select sum(LR.VALOR) \n"
					+ "from CONTABIL_RECEITA C\n"
					+ "INNER JOIN CONTABIL_RECEITA SC ON SC.ID_PARENTE = C.ID_REGRECEITA AND SC.NIVEL = 1\n"
					+ "INNER JOIN CONTABIL_RECEITA F ON F.ID_PARENTE = SC.ID_REGRECEITA AND F.NIVEL = 2\n"
					+ "INNER JOIN CONTABIL_RECEITA R ON R.ID_PARENTE = F.ID_REGRECEITA AND R.NIVEL = 3\n"
					+ "INNER JOIN CONTABIL_RECEITA A ON A.ID_PARENTE = R.ID_REGRECEITA AND A.NIVEL = 4\n"
					+ "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_PARENTE = A.ID_REGRECEITA AND SA.NIVEL = 5\n"
					+ "INNER JOIN CONTABIL_RECEITA D ON D.ID_PARENTE = SA.ID_REGRECEITA AND D.NIVEL = 6\n"
					+ "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_REGRECEITA = D.ID_REGRECEITA\n"
					+ "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRS ON FRS.ID_FICHA_RECEITA = FH.ID_FICHA \n"
					+ "\nAND FRS.ID_ORGAO = FH.ID_ORGAO AND FRS.ID_EXERCICIO = FH.ID_EXERCICIO\n"
					+ "\nINNER JOIN CONTABIL_EXCESSO LR ON LR.ID_FICHA = FH.ID_FICHA \n"
					+ "AND LR.ID_ORGAO = FH.ID_ORGAO AND LR.ID_EXERCICIO = FH.ID_EXERCICIO\n"
					+ "where C.NIVEL = 0 "
					+ condicao
					+ "\nAND "+alias+".ID_RECEITA = "+idReceita;
                Vector v = acesso.getVector(sql);
                // One aggregate row, whose value is NULL when no excess row matched.
                Object[] itm = (Object[]) v.get(0);
                return Util.extrairDouble(itm[0]);
        }

    /**
     * Budgeted amount for the year after Global.exercicio, for the single orgão in
     * Global.Orgao.id. It ignores the exercicio and orgao fields of this report. Only fichas with
     * REDUTOR 'N' or NULL are counted; any other value is left out.
     */
    public double getReceitasOrcadas(String idReceita) {
        // The code is unmasked with this pattern before it is mapped by getReceitaDePara.
        idReceita = Util.desmascarar("#.#.##.##.##", idReceita);
        // The match is on the first 8 characters of the parent revenue's code, not on the ficha's
        // own revenue, so every child under one parent is summed together.
        String sql = "SELECT SUM(FR.VL_ORCADA)\n"
                   + "FROM CONTABIL_FICHA_RECEITA FR\n"
                   + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                   + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = R.ID_PARENTE\n"
                   + "WHERE FR.ID_EXERCICIO = " + (Global.exercicio + 1) + '\n'
                   + "AND FR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + '\n'
                   + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) = " + getReceitaDePara(idReceita) + '\n'
                   + "AND (FR.REDUTOR = 'N' OR FR.REDUTOR IS NULL)";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // SUM returns one row even when nothing matched; the else branch only covers a query that
        // yields no row at all.
        if (qry.next()) {
            return qry.getDouble(1);
        }
        return 0;
    }
    
    
    
}
