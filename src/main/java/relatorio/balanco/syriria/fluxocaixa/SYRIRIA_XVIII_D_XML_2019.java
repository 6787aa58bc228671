/*
 * Computes three expense totals from the same stored SYRIRIA isolated current-account files and
 * writes them to the report parameter map. getCalc calls getBalancoSyriria13 for the previous year
 * and then the current year. For each orgao, a call loads the monthly files up to mes and merges
 * them through ArquivoAnteriorAcumulado.getAcumulado. It then sums the signed final balance of
 * DotacaoUtilizada_ and EmissaoEmpenho_ accounts whose expense classification starts with 329. A
 * fixed list of seventeen 329 sub-prefixes splits those sums: entries outside the list go to
 * total_13, entries inside it go to total_15, and 32902103 also goes to total_14.
 */
package relatorio.balanco.syriria.fluxocaixa;

import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds interest-related cash-flow totals (13, 14, 15) from the stored SYRIRIA isolated
 * current-account files of each orgao, for the previous and current year.
 */
public class SYRIRIA_XVIII_D_XML_2019 {

    private Acesso acesso;
    private int id_exercicio;
    private int mes;
    private String[] orgao;
    private DlgProgresso progress;
    /**
     * In this class these totals change only through their setters; the calculation writes its
     * results to the param map.
     */
    double getTotalJuros = 0;
    double getTotalJurosAnterior = 0;

    public Acesso getAcesso() {
        return acesso;
    }

    public void setAcesso(Acesso acesso) {
        this.acesso = acesso;
    }

    public int getId_exercicio() {
        return id_exercicio;
    }

    public void setId_exercicio(int id_exercicio) {
        this.id_exercicio = id_exercicio;
    }

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

    public String[] getOrgao() {
        return orgao;
    }

    public void setOrgao(String[] orgao) {
        this.orgao = orgao;
    }

    public double getGetTotalJuros() {
        return getTotalJuros;
    }

    public void setGetTotalJuros(double getTotalJuros) {
        this.getTotalJuros = getTotalJuros;
    }

    public double getGetTotalJurosAnterior() {
        return getTotalJurosAnterior;
    }

    public void setGetTotalJurosAnterior(double getTotalJurosAnterior) {
        this.getTotalJurosAnterior = getTotalJurosAnterior;
    }

    /**
     * progress must be non-null, since getBalancoSyriria13 calls it for each orgao before reading
     * any account.
     */
    public SYRIRIA_XVIII_D_XML_2019(Acesso acesso, int id_exercicio, int mes, String[] orgao, DlgProgresso progress) {
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.mes = mes;
        this.orgao = orgao;
        this.progress = progress;
    }

    /**
     * Totals are local to each call but keep growing across orgaos, so after the last orgao the
     * map holds combined sums. Any tipo other than "ANTERIOR" means the current year, taken from
     * Global.exercicio.
     */
    public void getBalancoSyriria13(Map param,String tipo) throws SQLException, IOException {
        double total_13 = 0;
        double total_14 = 0;
        double total_15 = 0;

        int ano = 0;
        if (tipo.equals("ANTERIOR")) {
            ano = Global.exercicio - 1;
        } else {
            ano = Global.exercicio;
        }
        // Each orgao has its own connection, closed in finally; the orgao text goes into the SQL
        // unchanged.
        for (String org : orgao) {

            String sql = "select COMPACTADO, DOCUMENTO, MES_REFERENCIA from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + ano + "\n"
                    + "and MES_REFERENCIA <= " + mes + "\n"
                    + "and DESCRICAO like 'SYRIRIA - CONTA CORRENTE ISOL%'\n"
                    + "and ARMAZENADO = 'S' ORDER BY MES_REFERENCIA ASC";
            Connection co = acesso.novaTransacao();
            try {
            ResultSet rs = co.createStatement().executeQuery(sql);
            // One slot per month up to mes, filled by the row's MES_REFERENCIA.
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
            // Only a total absence of rows is detected; months without a file stay null in meses.
            int cont = 0;
            while (rs.next()) {
                cont++;
                String xml;
                // COMPACTADO "S" means DOCUMENTO is compressed and is expanded first. Both
                // branches decode with the platform default charset.
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(SYRIRIA_XVIII_A_XML_2019.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                try {
                    // A fresh XStream is configured for each file and for the year being read,
                    // with '$' in names written as "_-".
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, ano);
                    // A MES_REFERENCIA outside 1..mes raises an index error, which the catch turns
                    // into the missing-files error.
                    meses[rs.getInt(3) - 1] = (DetalheMovimentoMensal_) x.fromXML(xml);

                } catch (Exception ex) {
                    // Any parse, cast or index failure aborts the whole calculation with a
                    // RuntimeException that getCalc does not catch.
                    Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                    throw new RuntimeException(ex);
                }

            }

            // An orgao with no stored file for the year being read aborts the calculation the same
            // way.
            if (cont == 0) {
                Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                throw new RuntimeException("Estão faltando arquivos corrente do orgão: " + org);
            }

            // The month slots and the range 1 to mes go to getAcumulado, whose result supplies the
            // accounts below.
            DetalheMovimentoMensal_ b = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
            // Closing the statement also closes rs; an SQLException here propagates to getCalc.
            rs.getStatement().close();
            int i = 0;
            try {
                // The progress maximum is that orgao's account count, and progress restarts at 0.
                progress.setMaxProgress(b.getContasCorrentes().size());
                progress.setProgress(0);

            
                for (ContaCorrente c : b.getContasCorrentes()) {

                    String conta = c.getCodigoContabil().getContaContabil();
                    String naturezaConta;
                    // Codes starting with 1, 3, 5 or 7 are debit-natured; all others are
                    // credit-natured.
                    if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                        naturezaConta = "D";
                    } else {
                        naturezaConta = "C";
                    }

                    double valor;
                    // A final balance in the opposite nature turns negative: a credit-natured
                    // account with NatFinal "D" and balance 40 gives valor -40.
                    if (c.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                        valor = c.getMovimentoContabil().getSaldoFinalDbl();
                    } else {
                        valor = c.getMovimentoContabil().getSaldoFinalDbl() * -1;
                    }

                    // Only EmissaoEmpenho_ and DotacaoUtilizada_ set despesa, so any other current
                    // account adds to no total here.
                    String despesa = "";
                    boolean isEmp = false;
                    boolean isDot = false;
                    if (c instanceof EmissaoEmpenho_) {
                        EmissaoEmpenho_ emp = (EmissaoEmpenho_) c;
                        despesa = emp.getClassificacaoDespesa();
                        isEmp = true;

                    } else if (c instanceof DotacaoUtilizada_) {
                        DotacaoUtilizada_ dot = (DotacaoUtilizada_) c;
                        despesa = dot.getClassificacaoDespesa();
                        isDot = true;
                    }

                    // An account also needs a raw initial or final balance above zero, tested
                    // before the natureza sign; with both at zero or below, it adds nothing even
                    // if valor is nonzero.
                    if (!despesa.equals("")) {
                        //d13
                        if ((c.getMovimentoContabil().getSaldoInicialDbl() > 0) || (c.getMovimentoContabil().getSaldoFinalDbl() > 0)) {
                            // DotacaoUtilizada_ entries on 6221304 with prefix 329 that are
                            // outside the seventeen listed prefixes go here; example: 32901000
                            // counts in total_13.
                            if (conta.startsWith("6221304") && isDot && (despesa.startsWith("329")) && !despesa.startsWith("32902103") && !despesa.startsWith("32902201") && !despesa.startsWith("32902202")
                                    && !despesa.startsWith("32902299") && !despesa.startsWith("32902400") && !despesa.startsWith("32902500") && !despesa.startsWith("32909202") && !despesa.startsWith("32909204")
                                    && !despesa.startsWith("32909299") && !despesa.startsWith("32912202") && !despesa.startsWith("32912299") && !despesa.startsWith("32952200")
                                    && !despesa.startsWith("32952400") && !despesa.startsWith("32952500") && !despesa.startsWith("32962200") && !despesa.startsWith("32962400") && !despesa.startsWith("32962500")) {
                                total_13 += (valor);
                            }
                            // The same rule applies to EmissaoEmpenho_ entries on 8962102 or
                            // 8962203, with the identical exclusion list.
                            if ((conta.startsWith("8962102") || conta.startsWith("8962203")) && isEmp && despesa.startsWith("329") && !despesa.startsWith("32902103") && !despesa.startsWith("32902201")
                                    && !despesa.startsWith("32902202") && !despesa.startsWith("32902299") && !despesa.startsWith("32902400") && !despesa.startsWith("32902500")
                                    && !despesa.startsWith("32909202") && !despesa.startsWith("32909204") && !despesa.startsWith("32909299") && !despesa.startsWith("32912202")
                                    && !despesa.startsWith("32912299") && !despesa.startsWith("32952200") && !despesa.startsWith("32952400")
                                    && !despesa.startsWith("32952500") && !despesa.startsWith("32962200") && !despesa.startsWith("32962400") && !despesa.startsWith("32962500")) {
                                total_13 += (valor);
                            }

                            //d14
                            if (conta.startsWith("6221304") && isDot && despesa.startsWith("32902103")) {
                                // 32902103 is both excluded above and listed for total_15, so such
                                // an entry adds to total_14 and total_15 but never to total_13.
                                total_14 += (valor);
                            }
                            if ((conta.startsWith("8962102") || conta.startsWith("8962203")) && isEmp && despesa.startsWith("32902103")) {
                                total_14 += (valor);
                            }
                            //d15
                            if (conta.startsWith("6221304") && isDot && (despesa.startsWith("32902103") || despesa.startsWith("32902201") || despesa.startsWith("32902202") || despesa.startsWith("32902299") || despesa.startsWith("32902400") || despesa.startsWith("32902500") || despesa.startsWith("32909202") || despesa.startsWith("32909204") || despesa.startsWith("32909299") || despesa.startsWith("32912202") || despesa.startsWith("32912299") || despesa.startsWith("32952200") || despesa.startsWith("32952400") || despesa.startsWith("32952500") || despesa.startsWith("32962200") || despesa.startsWith("32962400") || despesa.startsWith("32962500"))) {
                                // The total_15 list equals the total_13 exclusion list, so for a
                                // matching account and kind, each 329 entry lands in exactly one
                                // of total_13 and total_15.
                                total_15 += (valor);
                            }
                            // This is the EmissaoEmpenho_ counterpart, using the same seventeen
                            // prefixes on 8962102 or 8962203.
                            if ((conta.startsWith("8962102") || conta.startsWith("8962203")) && isEmp && (despesa.startsWith("32902103") || despesa.startsWith("32902201") || despesa.startsWith("32902202") || despesa.startsWith("32902299")
                                    || despesa.startsWith("32902400") || despesa.startsWith("32902500") || despesa.startsWith("32909202") || despesa.startsWith("32909204") || despesa.startsWith("32909299")
                                    || despesa.startsWith("32912202") || despesa.startsWith("32912299") || despesa.startsWith("32952200") || despesa.startsWith("32952400") || despesa.startsWith("32952500")
                                    || despesa.startsWith("32962200") || despesa.startsWith("32962400") || despesa.startsWith("32962500"))) {
                                total_15 += (valor);
                            }

                        }

                    }
                }
                // The current year writes cc113, cc114 and ccc115, and ANTERIOR writes dd113,
                // dd114 and ddd115. These keys are overwritten after each orgao with the running
                // sums.
                if (!tipo.equals("ANTERIOR")) {
                    param.put("cc113", total_13);
                    param.put("cc114", total_14);
                    param.put("ccc115", total_15);
                } else {
                    param.put("dd113", total_13);
                    param.put("dd114", total_14);
                    param.put("ddd115", total_15);
                }
                co.close();

            } catch (SQLException ex) {
                // An SQLException in the account loop is logged; this orgao's map write is
                // skipped, and the next orgao continues.
                Logger.getLogger(SYRIRIA_XVIII_D_XML_2019.class.getName()).log(Level.SEVERE, null, ex);
            }
            } finally {
                co.close();
            }
        }

    }

    /**
     * The previous year runs first, in the same try, so a checked exception there is logged and
     * stops the current-year pass; RuntimeExceptions reach the caller.
     */
    public void getCalc(Map param) {

        try {

            getBalancoSyriria13(param, "ANTERIOR");
            getBalancoSyriria13(param, "ATUAL");

        } catch (SQLException ex) {
            Logger.getLogger(SYRIRIA_XVIII_D_XML_2019.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(SYRIRIA_XVIII_D_XML_2019.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
}
