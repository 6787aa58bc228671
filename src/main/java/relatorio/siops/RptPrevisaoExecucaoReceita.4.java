package relatorio.siops;

import componente.Acesso;
import componente.Util;
import java.util.Date;
import java.util.Vector;

public class RptPrevisaoExecucaoReceita {

    private final Acesso acesso;
    private String orgao = "";
    private Date data1 = null, data2 = null;
    private int bim1, bim2, exercicio;
    private boolean periodo;

    public class Receita {

        private String idReceita,  idReceita1,  idReceita2,  idReceita3,  idReceita4, idReceita5,
                nome,  nome1,  nome2,  nome3,  nome4,  nome5;
        private double
        previsao_inicial,  previsao_inicial4,  previsao_inicial3,  previsao_inicial2,  previsao_inicial1,  previsao_inicial5,  sum_previsao,
        previsao_atualizada,  previsao_atualizada4,  previsao_atualizada3,  previsao_atualizada2,  previsao_atualizada1,  previsao_atualizada5,  sum_previsao_atualizada, 
        receita,  receita4,  receita3,  receita2,  receita1,  receita5,  sum_receita, 
        deducoes,  deducoes4,  deducoes3,  deducoes2,  deducoes1,  deducoes5,  sum_deducoes,
        calculo_base,  calculo_base4,  calculo_base3,  calculo_base2,  calculo_base1,  calculo_base5,  sum_calculo_base, 
        deducao_fundeb,  deducao_fundeb4,  deducao_fundeb3,  deducao_fundeb2,  deducao_fundeb1,  deducao_fundeb5,  sum_deducao_fundeb,
        total,  total4,  total3,  total2,  total1,  total5,  sum_total;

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

        @Override
        public String toString() {
            return "Receita{" + "idReceita=" + idReceita + '}';
        }
    }

    // soma do valor orçado das fichas de receita do SIOPS
    public double getOrcadaReceita(String sql_where) {
        String where = "\nAND FH.ID_ORGAO IN (" + orgao + ")\n";
        String sql = "";
        sql = "SELECT SUM(FH.VL_ORCADA) \n"
                + "from CONTABIL_RECEITA C\n"
                + "INNER JOIN CONTABIL_RECEITA SC ON SC.ID_PARENTE = C.ID_REGRECEITA AND SC.NIVEL = 2\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_PARENTE = SC.ID_REGRECEITA AND F.NIVEL = 3\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_PARENTE = F.ID_REGRECEITA AND R.NIVEL = 4\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_PARENTE = R.ID_REGRECEITA AND A.NIVEL = 5\n"
                + "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_PARENTE = A.ID_REGRECEITA AND SA.NIVEL = 6\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_REGRECEITA = SA.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRS ON FRS.ID_FICHA_RECEITA = FH.ID_FICHA \n"
                + "AND FRS.ID_ORGAO = FH.ID_ORGAO AND FRS.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE C.NIVEL = 1 "
                + sql_where + "\n"
                + "AND FH.ID_EXERCICIO = " + exercicio + where;
        Vector v = acesso.getVector(sql);
        Object[] itm = (Object[]) v.get(0);
        if (itm[0] != null) {
            return Util.extrairDouble(itm[0]);
        }
        return 0;
    }

    // receita realizada (REO/ROA) no período ou nos meses informados
    public double getReceita(String where, int status, String and) {
        String sqlFicha = "SELECT FH.ID_FICHA FROM CONTABIL_FICHA_RECEITA fh\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRS ON FRS.ID_FICHA_RECEITA = FH.ID_FICHA\n"
                + "AND FRS.ID_ORGAO = FH.ID_ORGAO AND FRS.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = SA.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA SC ON SC.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = SC.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + "\n"
                + "AND FH.ID_ORGAO IN (" + orgao + ")\n"
                + where + "";
        String condicao = "";
        if (periodo) {
            condicao = " AND DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN " + bim1 + " AND " + bim2;
        }
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_LANCTO_RECEITA CLR\n"
                + "WHERE CLR.TIPO IN ('REO', 'ROA')\n"
                + "AND CLR.ID_FICHA IN (" + sqlFicha + ")\n"
                + condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        if (lin[0] != null) {
            return Util.extrairDouble(lin[0]);
        }
        return 0;
    }
    
    
    // excesso de arrecadação
    
    public double getExcessoReceita(String alias, String idReceita) {
        String condicao = "";
        if (periodo) {
            condicao = " AND LR.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM LR.DATA) BETWEEN " + bim1 + " AND " + bim2;
        }

        String sql = "select sum(LR.VALOR) \n"
                + "from CONTABIL_RECEITA C\n"
                + "INNER JOIN CONTABIL_RECEITA SC ON SC.ID_PARENTE = C.ID_REGRECEITA AND SC.NIVEL = 1\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_PARENTE = SC.ID_REGRECEITA AND F.NIVEL = 2\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_PARENTE = F.ID_REGRECEITA AND R.NIVEL = 3\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_PARENTE = R.ID_REGRECEITA AND A.NIVEL = 4\n"
                + "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_PARENTE = A.ID_REGRECEITA AND SA.NIVEL = 5\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_PARENTE = SA.ID_REGRECEITA AND D.NIVEL = 6\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_REGRECEITA = D.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRS ON FRS.ID_FICHA_RECEITA = FH.ID_FICHA \n\n"
                + "AND FRS.ID_ORGAO = FH.ID_ORGAO AND FRS.ID_EXERCICIO = FH.ID_EXERCICIO\n\n"
                + "INNER JOIN CONTABIL_EXCESSO LR ON LR.ID_FICHA = FH.ID_FICHA \n"
                + "AND LR.ID_ORGAO = FH.ID_ORGAO AND LR.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "where C.NIVEL = 0 "
                + condicao + "\n"
                + "AND " + alias + ".ID_RECEITA = " + idReceita;

        Vector v = acesso.getVector(sql);
        Object[] itm = (Object[]) v.get(0);
        return Util.extrairDouble(itm[0]);

    }

}
