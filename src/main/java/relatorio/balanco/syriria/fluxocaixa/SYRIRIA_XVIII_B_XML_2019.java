/*
 * Sums year-to-date balances from the stored SYRIRIA isolated current-account files into cash-flow
 * figures and puts them in a report parameter map. getCalc runs getBalancoSyriria13 twice, first
 * for the previous year (keys starting with d) and then for the current year (keys starting with
 * c). For each orgao, the method reads that year's stored monthly files up to mes from
 * CONTABIL_TRIBUNAL_ARQUIVO and decodes them with XStream. It merges them through
 * ArquivoAnteriorAcumulado.getAcumulado and classifies each merged current account by account code
 * and by revenue or expense classification prefix. Totals keep running across all orgaos within
 * one call, so the map ends with their combined sums.
 */
package relatorio.balanco.syriria.fluxocaixa;

import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.ArrecadacaoDiaria_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;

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
 * Builds cash-flow totals from the stored SYRIRIA isolated current-account files of each orgao. It
 * writes them into the report parameter map for the previous year and the current year.
 */
public class SYRIRIA_XVIII_B_XML_2019 {

    private Acesso acesso;
    private int id_exercicio;
    private int mes;
    private String[] orgao;
    /**
     * This field and the three declared further down are read and written in this class only
     * through their accessors; getBalancoSyriria13 writes its results to the param map instead.
     */
    private Double getTotalTransferenciasConcedidasAtual = 0.0;

    /**
     * progress must be non-null, since getBalancoSyriria13 calls it for each orgao before reading
     * any account.
     */
    public SYRIRIA_XVIII_B_XML_2019(Acesso acesso, int id_exercicio, int mes, String[] orgao, DlgProgresso progress) {
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.mes = mes;
        this.orgao = orgao;
        this.progress = progress;
    }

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

    public Double getGetTotalTransferenciasConcedidasAtual() {
        return getTotalTransferenciasConcedidasAtual;
    }

    public void setGetTotalTransferenciasConcedidasAtual(Double getTotalTransferenciasConcedidasAtual) {
        this.getTotalTransferenciasConcedidasAtual = getTotalTransferenciasConcedidasAtual;
    }

    public Double getGetTotalTransferenciasConcedidasAnterior() {
        return getTotalTransferenciasConcedidasAnterior;
    }

    public void setGetTotalTransferenciasConcedidasAnterior(Double getTotalTransferenciasConcedidasAnterior) {
        this.getTotalTransferenciasConcedidasAnterior = getTotalTransferenciasConcedidasAnterior;
    }

    public Double getGetTotalTransferenciasRecebidasAtual() {
        return getTotalTransferenciasRecebidasAtual;
    }

    public void setGetTotalTransferenciasRecebidasAtual(Double getTotalTransferenciasRecebidasAtual) {
        this.getTotalTransferenciasRecebidasAtual = getTotalTransferenciasRecebidasAtual;
    }

    public Double getGetTotalTransferenciasRecebidasAnterior() {
        return getTotalTransferenciasRecebidasAnterior;
    }

    public void setGetTotalTransferenciasRecebidasAnterior(Double getTotalTransferenciasRecebidasAnterior) {
        this.getTotalTransferenciasRecebidasAnterior = getTotalTransferenciasRecebidasAnterior;
    }
    private Double getTotalTransferenciasConcedidasAnterior = 0.0;
    private Double getTotalTransferenciasRecebidasAtual = 0.0;
    private Double getTotalTransferenciasRecebidasAnterior = 0.0;
    private DlgProgresso progress;

    /**
     * Any tipo other than "ANTERIOR" means the current year. The ten totals are locals that start
     * at zero on each call, so the two year passes never mix. Within one call they are not reset
     * per orgao, and the map entries are overwritten after each orgao with the running sums.
     * Example: two orgaos with total_20 of 10 and 5 leave 10 and then 15 under d120 or c120.
     */
    public void getBalancoSyriria13(Map param,String tipo) throws SQLException, IOException {
        double total_17 = 0;
        double total_18 = 0;
        double total_19 = 0;

        double total_20 = 0;
        double total_21 = 0;

        double total_25 = 0;
        double total_26 = 0;
        double total_27 = 0;

        double total_28 = 0;
        double total_29 = 0;
        // The year is taken from Global.exercicio, not from the id_exercicio field.
        int ano = 0;
        if (tipo.equals("ANTERIOR")) {
            ano = Global.exercicio - 1;
        } else {
            ano = Global.exercicio;
        }
        // An empty orgao array leaves param untouched. Each orgao value is concatenated into the
        // SQL text as it stands, so it must already be a valid ID_ORGAO literal.
        for (String org : orgao) {

            // Only stored files up to month mes are read, each into the slot of its
            // MES_REFERENCIA.
            String sql = "select COMPACTADO, DOCUMENTO, MES_REFERENCIA from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + ano + "\n"
                    + "and MES_REFERENCIA <= " + mes + "\n"
                    + "and DESCRICAO like 'SYRIRIA - CONTA CORRENTE ISOL%'\n"
                    + "and ARMAZENADO = 'S' ORDER BY MES_REFERENCIA ASC";
            // Each orgao gets its own transaction connection, which the finally block closes.
            Connection co = acesso.novaTransacao();
            try {
            ResultSet rs = co.createStatement().executeQuery(sql);
            // The array has one slot per month up to mes. Each row takes the slot of its
            // MES_REFERENCIA.
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
            // Only a total absence of rows is detected here. Months missing between others stay
            // null: with mes 3 and files for months 1 and 3, meses is [m1, null, m3].
            int cont = 0;

            while (rs.next()) {
                cont++;
                String xml;
                // COMPACTADO "S" means DOCUMENTO holds compressed bytes that
                // SYRIRIA_XVIII_A_XML_2019.descompactar expands; otherwise the bytes are the XML
                // itself. Both branches decode with the platform default charset.
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(SYRIRIA_XVIII_A_XML_2019.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                try {
                    // A fresh XStream is built for each file and configured for the year being
                    // read; the replacer writes '$' in names as "_-" and leaves '_' unescaped.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, ano);
                    // MES_REFERENCIA picks the slot, so a value outside 1..mes raises an index
                    // error that the catch below turns into the missing-files error. If two rows
                    // share a month, the one read later stays in the slot.
                    meses[rs.getInt(3) - 1] = (DetalheMovimentoMensal_) x.fromXML(xml);

                } catch (Exception ex) {
                    // Any parse, cast or index failure shows the message and aborts the whole
                    // calculation with a RuntimeException, which getCalc does not catch.
                    Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                    throw new RuntimeException(ex);
                }

            }

            // An orgao with no stored file for the year being read also aborts, so the
            // previous-year pass needs files from that year for each orgao.
            if (cont == 0) {
                Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                throw new RuntimeException("Estão faltando arquivos corrente do orgão: " + org);
            }

            // The month slots and the range 1 to mes go to getAcumulado; its result supplies the
            // current accounts summed below.
            DetalheMovimentoMensal_ b = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
            // Closing the statement also closes rs. An SQLException here is outside the inner try
            // and propagates to getCalc.
            rs.getStatement().close();
            int i = 0;
            try {
                // Progress restarts for each orgao, scaled to that orgao's account count.
                progress.setMaxProgress(b.getContasCorrentes().size());
                progress.setProgress(0);
                for (ContaCorrente c : b.getContasCorrentes()) {

                    String conta = c.getCodigoContabil().getContaContabil();
                    String naturezaConta;
                    // Codes starting with 1, 3, 5 or 7 have a normal debit balance; all others
                    // have a normal credit balance.
                    if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                        naturezaConta = "D";
                    } else {
                        naturezaConta = "C";
                    }

                    double valor;
                    // A final balance in the normal nature counts as positive, and one in the
                    // opposite nature counts as negative. Example: an account starting with 2
                    // whose NatFinal is "D" and whose final balance is 100 gives valor -100.
                    if (c.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                        valor = c.getMovimentoContabil().getSaldoFinalDbl();
                    } else {
                        valor = c.getMovimentoContabil().getSaldoFinalDbl() * -1;
                    }

                    // Only the four subtypes below set a classification. Any other current account
                    // leaves both strings empty and can still reach total_20 and total_28, which
                    // test only the account code.
                    String receita = "";
                    String despesa = "";
                    boolean isEmp = false;
                    boolean isDot = false;
                    if (c instanceof PrevisaoReceitaOrcamentaria_) {
                        PrevisaoReceitaOrcamentaria_ pro = (PrevisaoReceitaOrcamentaria_) c;
                        receita = pro.getClassificacaoEconomicaReceita();
                    } else if (c instanceof ArrecadacaoDiaria_) {
                        ArrecadacaoDiaria_ ad = (ArrecadacaoDiaria_) c;
                        receita = ad.getClassificacaoEconomicaReceita();
                    } else if (c instanceof EmissaoEmpenho_) {
                        EmissaoEmpenho_ emp = (EmissaoEmpenho_) c;
                        despesa = emp.getClassificacaoDespesa();
                        isEmp = true;

                    } else if (c instanceof DotacaoUtilizada_) {
                        DotacaoUtilizada_ dot = (DotacaoUtilizada_) c;
                        despesa = dot.getClassificacaoDespesa();
                        isDot = true;
                    }

                    // Revenue totals use accounts starting with 621200000 or 6213. Receita
                    // prefixes 171, 172 and 173 feed total_17, total_18 and total_19, and prefixes
                    // 174 to 178 feed total_21. Example: receita 1721 on account 621310000 adds to
                    // total_18 only.
                    if (!receita.trim().equals("")) {

                        if ((conta.startsWith("621200000") || conta.startsWith("6213"))
                                && (receita.startsWith("171"))) {
                            total_17 += (valor);
                        }
                        if ((conta.startsWith("621200000") || conta.startsWith("6213"))
                                && (receita.startsWith("172"))) {
                            total_18 += (valor);
                        }
                        if ((conta.startsWith("621200000") || conta.startsWith("6213"))
                                && (receita.startsWith("173"))) {
                            total_19 += (valor);
                        }
                        if ((conta.startsWith("621200000") || conta.startsWith("6213"))
                                && (receita.startsWith("174") || receita.startsWith("175") || receita.startsWith("176") || receita.startsWith("177") || receita.startsWith("178"))) {
                            total_21 += (valor);
                        }

                    }
                    // For total_25, total_26 and total_27, a DotacaoUtilizada_ counts only on
                    // 622130400 and an EmissaoEmpenho_ only on 896210200 or 896220300, hence the
                    // paired checks. total_29 accepts either kind on any of the three accounts.
                    if (!despesa.trim().equals("")) {
                        if (conta.startsWith("622130400") && isDot && (despesa.startsWith("332") || despesa.startsWith("442"))) {
                            total_25 += (valor);
                        }
                        if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("332") || despesa.startsWith("442"))) {
                            total_25 += (valor);
                        }
                        if (conta.startsWith("622130400") && isDot && (despesa.startsWith("31300000") || despesa.startsWith("333") || despesa.startsWith("443") || despesa.startsWith("453"))) {
                            total_26 += (valor);
                        }
                        if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("31300000") || despesa.startsWith("333") || despesa.startsWith("443") || despesa.startsWith("453"))) {
                            total_26 += (valor);
                        }
                        if (conta.startsWith("622130400") && isDot && (despesa.startsWith("334") || despesa.startsWith("444") || despesa.startsWith("454"))) {
                            total_27 += (valor);
                        }
                        if ((conta.startsWith("896210200") || conta.startsWith("896220300")) && isEmp && (despesa.startsWith("334") || despesa.startsWith("444") || despesa.startsWith("454"))) {
                            total_27 += (valor);
                        }
                        if ((conta.startsWith("622130400") || conta.startsWith("896210200") || conta.startsWith("896220300"))
                                && (despesa.startsWith("317") || despesa.startsWith("318") || despesa.startsWith("327") || despesa.startsWith("335") || despesa.startsWith("336") || despesa.startsWith("337") || despesa.startsWith("338")
                                || despesa.startsWith("445") || despesa.startsWith("446") || despesa.startsWith("447") || despesa.startsWith("448") || despesa.startsWith("455") || despesa.startsWith("457") || despesa.startsWith("458") || despesa.startsWith("467"))) {
                            total_29 += (valor);
                        }

                    }

                    // These two tests run for each current account, classified or not. total_20
                    // takes codes starting with 451 except 451320203 and 451320204, and total_28
                    // takes codes starting with 351.
                    if (conta.startsWith("451") && !conta.startsWith("451320203") && !conta.startsWith("451320204")) {
                        total_20 += (valor);
                    }
                    if (conta.startsWith("351")) {
                        total_28 += (valor);
                    }

                    i++;
                    progress.setProgress(i);
                }
                
                 // The map is raw, so the totals go in as boxed Double values; the last orgao's
                 // write holds the sum over all orgaos.
                 if (tipo.equals("ANTERIOR")){
                    param.put("d117", total_17);
                    param.put("d118", total_18);
                    param.put("d119", total_19);
                    param.put("d120", total_20);
                    param.put("d121", total_21);
                    param.put("d25", total_25);
                    param.put("d26", total_26);
                    param.put("d27", total_27);
                    param.put("d28", total_28);
                    param.put("d29", total_29);
                }else{
                    param.put("c117", total_17);
                    param.put("c118", total_18);
                    param.put("c119", total_19);
                    param.put("c120", total_20);
                    param.put("c121", total_21);
                    param.put("c25", total_25);
                    param.put("c26", total_26);
                    param.put("c27", total_27);
                    param.put("c28", total_28);
                    param.put("c29", total_29);
                }
                co.close();

            } catch (SQLException ex) {
                // An SQLException inside the account loop is logged and swallowed. This orgao's
                // map write is skipped, and the next orgao continues from the totals reached so
                // far.
                Logger.getLogger(SYRIRIA_XVIII_A_XML_2019.class.getName()).log(Level.SEVERE, null, ex);
            }
            } finally {
                co.close();
            }
        }
        

    }

    /**
     * Both passes share one try, so an SQLException or IOException in the previous-year pass is
     * logged and the current-year keys are never written. RuntimeExceptions from missing files
     * reach the caller.
     */
    public void getCalc(Map param) {

        try {

            getBalancoSyriria13(param, "ANTERIOR");
            getBalancoSyriria13(param, "ATUAL");

        } catch (SQLException ex) {
            Logger.getLogger(SYRIRIA_XVIII_B_XML_2019.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(SYRIRIA_XVIII_B_XML_2019.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
}
