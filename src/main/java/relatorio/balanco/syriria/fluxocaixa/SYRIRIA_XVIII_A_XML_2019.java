package relatorio.balanco.syriria.fluxocaixa;

import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.ArrecadacaoDiaria_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipInputStream;

public class SYRIRIA_XVIII_A_XML_2019 {

    private Acesso acesso;
    private int id_exercicio;
    private int mes;
    private String[] orgao;
    private Double getTotal_18_A_atual = 0d;
    private Double getTotal_18_A_anterior = 0d;
    private DlgProgresso progress;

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

    public Double getGetTotal_18_A_atual() {
        return getTotal_18_A_atual;
    }

    public void setGetTotal_18_A_atual(Double getTotal_18_A_atual) {
        this.getTotal_18_A_atual = getTotal_18_A_atual;
    }

    public Double getGetTotal_18_A_anterior() {
        return getTotal_18_A_anterior;
    }

    public void setGetTotal_18_A_anterior(Double getTotal_18_A_anterior) {
        this.getTotal_18_A_anterior = getTotal_18_A_anterior;
    }

   
    /**
     * The progress dialog is required: getBalancoSyriria13 calls it for every account, so passing
     * null would fail there.
     */
    public SYRIRIA_XVIII_A_XML_2019(Acesso acesso, int id_exercicio, int mes, String[] orgao, DlgProgresso progress) {
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.mes = mes;
        this.orgao = orgao;
        this.progress = progress;
    }

    /**
     * tipo "ANTERIOR" selects the previous exercise and writes d15..d22; any other value selects
     * the current exercise and writes c15..c22. The year comes from Global.exercicio.
     */
    public void getBalancoSyriria13(Map param, String tipo) throws SQLException, IOException {
        
        // The line totals and receitas run across all organs. So the cNN/dNN values and
        // getTotal_18_A_* end as sums over all organs.
        double total_15 = 0;
        double total_16 = 0;
        double total_17 = 0;
        double total_18 = 0;
        double total_19 = 0;
        double total_20 = 0;
        double total_21 = 0;
        double total_22 = 0;
        double receitas = 0.00;
        
        int ano=0;
        if(tipo.equals("ANTERIOR")){
            ano=Global.exercicio - 1;
        }else{
            ano=Global.exercicio;
        }
        
        // Each organ gets its own query, its own transaction and its own accumulated file, but all
        // of them add into the same totals.
        for (String org : orgao) {

            // org is pasted without quotes. Each file goes to the slot of its MES_REFERENCIA.
            String sql = "select COMPACTADO, DOCUMENTO, MES_REFERENCIA from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + ano + "\n"
                    + "and MES_REFERENCIA <= " + mes + "\n"
                    + "and DESCRICAO like 'SYRIRIA - CONTA CORRENTE ISOL%'\n"
                    + "and ARMAZENADO = 'S' ORDER BY MES_REFERENCIA ASC";

            // A fresh transaction per organ, closed in the finally block even when a missing file
            // throws.
            Connection co = acesso.novaTransacao();
            try {
            ResultSet rs = co.createStatement().executeQuery(sql);

            int cont = 0;
            // Slots are filled by MES_REFERENCIA. A later row for the same month replaces the
            // earlier one, and a month without a file leaves its slot null.
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];

            while (rs.next()) {
                // cont only counts rows read; the check of the slots below is what proves every
                // month from 1 to mes is present.
                cont++;
                String xml;
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }

                try {
                    // A new XStream is built for each file and prepared for the selected year, so
                    // files of the previous exercise are read with that year's mapping.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, ano);
                    // MES_REFERENCIA picks the slot, so a month 3 file lands at index 2; a parse
                    // failure shows the missing-files message and aborts the whole calculation.
                    meses[rs.getInt(3) - 1] = (DetalheMovimentoMensal_) x.fromXML(xml);
                } catch (Exception ex) {
                    Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                    throw new RuntimeException(ex);
                }

            } //Final do while

            // The case of no file at all is detected here, and a missing month below.
            if (cont == 0) {
                Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                throw new RuntimeException("Estão faltando arquivos corrente do orgão: " + org);
            }
            for (DetalheMovimentoMensal_ m : meses) {
                if (m == null) {
                    Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                    throw new RuntimeException("Estão faltando arquivos corrente do orgão: " + org);
                }
            }

            // Months 1 through mes are merged into one file whose balances cover the whole period;
            // the totals below read only this merged file.
            DetalheMovimentoMensal_ b = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
            rs.getStatement().close();

            int i = 0;

            try {
                // The dialog range is reset for each organ to that organ's account count, so the
                // bar restarts per organ.
                progress.setMaxProgress(b.getContasCorrentes().size());
                progress.setProgress(0);

                for (ContaCorrente c : b.getContasCorrentes()) {
                    String receita = "";

                    if (c instanceof PrevisaoReceitaOrcamentaria_) {
                        PrevisaoReceitaOrcamentaria_ pro = (PrevisaoReceitaOrcamentaria_) c;
                        receita = pro.getClassificacaoEconomicaReceita();
                    } else if (c instanceof ArrecadacaoDiaria_) {
                        ArrecadacaoDiaria_ ad = (ArrecadacaoDiaria_) c;
                        receita = ad.getClassificacaoEconomicaReceita();
                    }

                    // Only revenue forecast and daily collection accounts carry a classification;
                    // every other account keeps an empty receita and is only counted for progress.
                    if (!receita.equals("")) {

                        // Accounts whose opening and closing balances are both zero or negative
                        // are skipped, so a negative closing balance alone never reaches the
                        // totals.
                        if (c.getMovimentoContabil().getSaldoInicialDbl() > 0 || c.getMovimentoContabil().getSaldoFinalDbl() > 0) {
                            String conta = c.getCodigoContabil().getContaContabil();

                            String naturezaConta;
                            // The expected nature follows the first digit of the account: 1, 3, 5
                            // and 7 are debit, all others credit. The 621200000 and 6213 accounts
                            // used below are therefore credit.
                            if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                                naturezaConta = "D";
                            } else {
                                naturezaConta = "C";
                            }

                            double valor;

                            // A closing balance on the expected side counts as positive and one on
                            // the other side as negative; for example, a 6213 account with closing
                            // nature "C" and balance 100 adds 100, and with nature "D" it adds
                            // -100.
                            if (c.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                                valor = c.getMovimentoContabil().getSaldoFinalDbl();
                            } else {
                                valor = c.getMovimentoContabil().getSaldoFinalDbl() * -1;
                            }

                            if ((conta.startsWith("621200000") || conta.startsWith("6213")) && (receita.startsWith("11") || receita.startsWith("71"))) {
                                total_15 = total_15 + valor;
                                receitas = receitas + valor;
                            }
                            if ((conta.startsWith("621200000") || conta.startsWith("6213")) && (receita.startsWith("12") || receita.startsWith("72"))) {
                                total_16 = total_16 + valor;
                                receitas = receitas + valor;
                            }

                                    if(ano>=2019){
                                        if((conta.startsWith("621200000") || conta.startsWith("6213")) && (receita.startsWith("13") || receita.startsWith("73")) && !receita.startsWith("1321")){
                                            total_17 = total_17 + valor;
                                            receitas = receitas + valor;
                                        }
                                    }else{
                                        if((conta.startsWith("621200000") || conta.startsWith("6213")) && (receita.startsWith("13") || receita.startsWith("73")) && !receita.startsWith("132")){
                                            total_17 = total_17 + valor;
                                            receitas = receitas + valor;
                                        }
                                    }

                            if ((conta.startsWith("621200000") || conta.startsWith("6213")) && (receita.startsWith("14") || receita.startsWith("74"))) {
                                total_18 = total_18 + valor;
                                receitas = receitas + valor;
                            }
                            if ((conta.startsWith("621200000") || conta.startsWith("6213")) && (receita.startsWith("15") || receita.startsWith("75"))) {
                                total_19 = total_19 + valor;
                                receitas = receitas + valor;
                            }
                            if ((conta.startsWith("621200000") || conta.startsWith("6213")) && (receita.startsWith("16") || receita.startsWith("76"))) {
                                total_20 = total_20 + valor;
                                receitas = receitas + valor;
                            }
                                
                                if(ano>=2019){
                                    if ((conta.startsWith("621200000") || conta.startsWith("6213")) && receita.startsWith("1321")){
                                        total_21 = total_21 + valor;
                                        receitas = receitas + valor;
                                    }
                                }else{
                                    if ((conta.startsWith("621200000") || conta.startsWith("6213")) && receita.startsWith("132")){
                                        total_21 = total_21 + valor;
                                        receitas = receitas + valor;
                                    }
                                }
                            
                            if ((conta.startsWith("621200000") || conta.startsWith("6213")) && (receita.startsWith("19") || receita.startsWith("79"))) {
                                total_22 = total_22 + valor;
                                receitas = receitas + valor;
                            }
                            
                        } //Final do fluxo das contas diferente de 0
                        //Fim do fluxo se possui uma receita
                    }
                    i++;
                    progress.setProgress(i);

                } //Final do FOR

                // The map and the total field are written after every organ with the running sums,
                // so after the last organ they hold the totals of all organs.
                if (tipo.equals("ANTERIOR")) {
                    getTotal_18_A_anterior = receitas;

                    param.put("d15", total_15);
                    param.put("d16", total_16);
                    param.put("d17", total_17);
                    param.put("d18", total_18);
                    param.put("d19", total_19);
                    param.put("d20", total_20);
                    param.put("d21", total_21);
                    param.put("d22", total_22);
                } else {
                    getTotal_18_A_atual = receitas;

                    param.put("c15", total_15);
                    param.put("c16", total_16);
                    param.put("c17", total_17);
                    param.put("c18", total_18);
                    param.put("c19", total_19);
                    param.put("c20", total_20);
                    param.put("c21", total_21);
                    param.put("c22", total_22);
                }

                // The connection is closed here and again in the finally block below.
                co.close();

            } catch (SQLException ex) {
                // An SQLException raised while walking the accounts is only logged, and the loop
                // moves on to the next organ.
                Logger.getLogger(SYRIRIA_XVIII_A_XML_2019.class.getName()).log(Level.SEVERE, null, ex);
            }
            } finally {
                co.close();
            }
        }

    }

    /**
     * Runs the current year, then the previous year, into the same map; a checked exception in the
     * first run is logged and the second run is skipped, while runtime exceptions propagate.
     */
    public void getCalc(Map param) {
        try {
            getBalancoSyriria13(param, "ATUAL");
            getBalancoSyriria13(param, "ANTERIOR");
        } catch (SQLException ex) {
            Logger.getLogger(SYRIRIA_XVIII_A_XML_2019.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(SYRIRIA_XVIII_A_XML_2019.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Unzips only the first entry of a ZIP archive held in memory and returns its bytes, reading
     * 4096 bytes at a time.
     */
    public static byte[] descompactar(byte[] data) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        ZipInputStream zip = new ZipInputStream(bis);

        // If the archive has no entry, read returns -1 at once and the result is an empty array.
        zip.getNextEntry();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = zip.read(buffer)) != -1) {
            bos.write(buffer, 0, count);
        }
        zip.close();

        return bos.toByteArray();
    }

}
