/*
 * Builds a ledger-style Jasper report from monthly current-account XML documents stored in
 * CONTABIL_TRIBUNAL_ARQUIVO. exibirRelatorio loads the organ's header data, then calls getXML,
 * which fetches, optionally decompresses and deserializes each month's document into lstCorrente.
 * getRelatorio then turns those documents into Tabela rows: entries are summed per account within
 * a month by acumular, merged across months by acumularMes, and sorted by account. The setters for
 * plano, contaEspecifica, dtInicial and dtFinal must be called before exibirRelatorio, because
 * getXML and getRelatorio read them. lstCorrente only grows, so each call adds the fetched
 * documents to those already held.
 */
package relatorio;

import syriria.FrmBalancetesExportados;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptRazaoXML {

    private Acesso acesso;
    private DlgProgresso progress;
    private String titulo;
    private String plano;
    /**
     * True opens the filled report in a viewer window; false sends it straight to the printer
     * after hiding the progress dialog.
     */
    private Boolean ver_tela = true;
    /**
     * When true, getRelatorio keeps only entries whose account code equals plano exactly.
     */
    private boolean contaEspecifica = false;
    private Vector<CampoValor> cvCreditosRepetidos;
    private Vector<String> numCreditosRepetidos;
    int total_reg_item = 0;
    int total_item = 0;
    private String sqlConsulta;
    /**
     * Holds one DetalheMovimentoMensal_ per parsed document, in MES_REFERENCIA order, which
     * acumularMes relies on to keep the latest saldo.
     */
    private ArrayList lstCorrente = new ArrayList();
    /**
     * Month numbers as text, pasted unquoted into the SQL month filter; empty means the whole
     * exercise. dtInicial also sets the date shown on every row.
     */
    private String dtInicial = "";
    private String dtFinal = "";

    public RptRazaoXML(Acesso a, Boolean visualizar, String titulo, java.awt.Dialog parent) {
        acesso = a;
        ver_tela = visualizar;
        this.titulo = titulo;

        // The dialog starts with a zero range; getXML later sets its maximum to the number of
        // documents found, and getRelatorio advances it once per parsed document.
        progress = new DlgProgresso(parent, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once, so the label shows before the long work that follows runs on
        // this same thread.
        progress.update(progress.getGraphics());

        numCreditosRepetidos = new Vector();
        cvCreditosRepetidos = new Vector();

    }

    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null, estado = null, setor = null, nome_orgao = null;

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked; when no organ row matches, the getters throw,
            // the exception is printed, and the header values stay null.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // monta parametros
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        Map parametros = new HashMap();

        parametros.put("titulo", this.titulo);
        parametros.put("municipio", cidade);
        // The logo parameter is set only when the organ row carried image bytes, leaving the
        // template to handle its absence.
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Must run before getRelatorio, which reads only what getXML put in lstCorrente.
        getXML();

        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;
        try {
            InputStream input = getClass().getResourceAsStream("/rpt/razao_nao_agrupada.jasper");
            // JasperFillManager loads the compiled template from the classpath and fills it with
            // the parameters and the Tabela beans, read through their getters.
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                // The false argument keeps closing the viewer from exiting the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // The false argument prints without showing the print dialog.
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            Util.erro("Falha ao gerar relatório.", e);
        }
        // Reached on both paths, including after a failure reported above, so the dialog never
        // outlives the call.
        progress.dispose();
    }

    
    public void setContaEspecifica(boolean contaEspecifica) {
        this.contaEspecifica = contaEspecifica;
    }

    public void setDtInicial(String dtInicial) {
        this.dtInicial = dtInicial;
    }

    public void setDtFinal(String dtFinal) {
        this.dtFinal = dtFinal;
    }

    public void setPlano(String plano) {
        this.plano = plano;
    }

    /**
     * Returns the NOME of the deepest NIVEL row for this ID_PLANO in the current exercise, or an
     * empty string when none matches. setHistorico turns that empty result into the
     * closing-of-year label.
     */
    private String getNomeConta(String conta) {
        String nomeConta = "";
        // escapa aspas simples para uso dentro do literal SQL
        String contaSql = conta == null ? null : conta.replace("'", "''");
        String sql = "SELECT NOME\n"
                + "FROM CONTABIL_PLANO_CONTA \n"
                + "WHERE ID_PLANO = '" + contaSql + "'\n"
                + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND NIVEL = (SELECT MAX(NIVEL)\n"
                + "			 FROM CONTABIL_PLANO_CONTA \n"
                + "			 WHERE ID_PLANO = '" + contaSql + "')";

        Vector matriz = acesso.getVector(sql);
        if (matriz.size() > 0) {
            Object itm[] = (Object[]) matriz.get(0);
            nomeConta = Util.extrairStr(itm[0]);
        }
        return nomeConta;
    }

    /**
     * Filters by exercise, organ and a fixed DESCRICAO. The month range is added only when both
     * dates are filled: with "3" and "6" it reads MES_REFERENCIA BETWEEN 3 AND 6, inclusive; with
     * only one filled, every month is fetched.
     */
    private void getXML() {
        String xml;
        progress.update(progress.getGraphics());
        String sql
                = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "WHERE ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n"
                + (!this.dtInicial.trim().isEmpty() && !this.dtFinal.trim().isEmpty() ? "AND MES_REFERENCIA BETWEEN " + this.dtInicial + " AND " + this.dtFinal : "")
                + "\nORDER BY MES_REFERENCIA";

        try (Connection transacao = acesso.novaTransacao();
                Statement stm = transacao.createStatement();
                ResultSet rs = stm.executeQuery(sql)) {
            int count = 0;
            while (rs.next()) {
                count++;
                // A COMPACTADO flag of "S" marks a compressed payload; any other value is read as
                // plain bytes.
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    // new String(byte[]) decodes with the platform default charset.
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                // Each document has its own handler, so one unreadable file shows an error and the
                // loop goes on with the rest.
                try {
                    //INSTANCIAR XSTREAM
                    XStream xstream = new XStream();
                    // Permissions are set before prepararXStream configures aliases, so every
                    // fromXML call below runs under the whitelist.
                    configurarPermissoes(xstream);

                    //PREPARAR PROPRIEDADES
                    ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);

                    //CONVERTER XML EM OBJETO
                    DetalheMovimentoMensal_ detalhe = (DetalheMovimentoMensal_) xstream.fromXML(xml);
                    this.lstCorrente.add(detalhe);
                } catch (Exception ex) {
                    Util.erro("Arquivo Inválido", ex);
                } finally {
                    System.gc();
                }

            }
            // count includes rows that failed to parse, so the progress maximum can exceed the
            // documents that getRelatorio later walks.
            if (count == 0) {
                Util.mensagemAlerta("Não foram encontrados os XMLs.");
            }

            progress.setMaxProgress(count);
            progress.update(progress.getGraphics());
        } catch (Exception e) {
            // A query failure is only logged; the report still runs with whatever lstCorrente
            // holds.
            Logger.getLogger(RptRazaoXML.class.getName()).log(Level.WARNING, "Falha ao obter os XMLs. \n{0}", e.getMessage());
        } finally {
            System.gc();
        }

    }

    /**
     * Starts from NONE, which denies every type, then allows nulls, primitives, arrays, any
     * Collection or Map, four value types, and every class in the syriria package tree ("**"
     * includes subpackages). Any other class in the XML makes fromXML throw, which getXML reports
     * as an invalid file.
     */
    private static void configurarPermissoes(XStream xstream) {
        xstream.addPermission(NoTypePermission.NONE);
        xstream.addPermission(NullPermission.NULL);
        xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xstream.addPermission(ArrayTypePermission.ARRAYS);
        xstream.allowTypeHierarchy(Collection.class);
        xstream.allowTypeHierarchy(Map.class);
        xstream.allowTypes(new Class[]{String.class, BigDecimal.class, BigInteger.class, Date.class});
        xstream.allowTypesByWildcard(new String[]{"syriria.**"});
    }

    /**
     * Builds one row per account across all documents, then sorts ascending by the trimmed account
     * string, so "10" sorts before "9".
     */
    private List getRelatorio() {
        List lista = new ArrayList();
        for (int i = 0; i < lstCorrente.size(); i++) {
            progress.setProgress(progress.getProgress() + 1);
            progress.update(progress.getGraphics());
            ArrayList<ContaCorrente> corrente = ((DetalheMovimentoMensal_) lstCorrente.get(i)).getContasCorrentes();
            Date dt;
            // Every row gets the same date: the first day of the starting month. "3" is padded to
            // "01/03/<exercicio>", "03" is kept as is, and an empty dtInicial gives 1 January.
            if (this.dtInicial.trim().isEmpty()) {
                dt = Util.parseBrStrToDate("01/01/" + Global.exercicio);
            } else {
                dt = Util.parseBrStrToDate("01/" + (dtInicial.length() == 2 ? dtInicial : "0" + dtInicial) + "/" + Global.exercicio);
            }

            // Collects this document's entries summed per account before they are merged into the
            // overall list.
            List mes = new ArrayList();
            for (int j = 0; j < corrente.size(); j++) {
                if (contaEspecifica) {
                    if (corrente.get(j).getCodigoContabil().getContaContabil().equals(this.plano)) {
                        Tabela tab = new Tabela();
                        tab.setConta(corrente.get(j).getCodigoContabil().getContaContabil());
                        tab.setSaldo(corrente.get(j).getMovimentoContabil().getSaldoFinalDbl());
                        tab.setVlcredito(corrente.get(j).getMovimentoContabil().getMovimentoCreditoDbl());
                        tab.setVldebito(corrente.get(j).getMovimentoContabil().getMovimentoDebitoDbl());
                        tab.setEspecie(corrente.get(j).getMovimentoContabil().getNatFinal());
                        // Costs one database query per entry kept.
                        String conta = getNomeConta(corrente.get(j).getContaContabil());
                        tab.setHistorico(conta);
                        tab.setContrato("");
                        tab.setConvenio("");
                        tab.setData(dt);
                        tab.setNivel1("");
                        tab.setNivel2("");
                        tab.setNivel3("");
                        tab.setNivel4("");
                        tab.setNivel5("");
                        tab.setSistema("");
                        mes = acumular(mes, tab);
                    }
                } else {
                    Tabela tab = new Tabela();
                    tab.setConta(corrente.get(j).getCodigoContabil().getContaContabil());
                    tab.setSaldo(corrente.get(j).getMovimentoContabil().getSaldoFinalDbl());
                    tab.setVlcredito(corrente.get(j).getMovimentoContabil().getMovimentoCreditoDbl());
                    tab.setVldebito(corrente.get(j).getMovimentoContabil().getMovimentoDebitoDbl());
                    tab.setEspecie(corrente.get(j).getMovimentoContabil().getNatFinal());
                    String conta = getNomeConta(corrente.get(j).getContaContabil());
                    tab.setHistorico(conta);
                    tab.setContrato("");
                    tab.setConvenio("");
                    tab.setData(dt);
                    tab.setNivel1("");
                    tab.setNivel2("");
                    tab.setNivel3("");
                    tab.setNivel4("");
                    tab.setNivel5("");
                    tab.setSistema("");
                    mes = acumular(mes, tab);
                }

            }
            // Folds the month's totals into the overall list; documents are walked in fetch order,
            // so later months overwrite the saldo.
            for (Object o : mes) {
                lista = acumularMes(lista, (Tabela) o);
            }
        }
        Collections.sort(lista, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return ((Tabela) o1).getConta().compareTo(((Tabela) o2).getConta());
            }
        });

        return lista;
    }

    /**
     * Sums saldo, debit and credit into the first row with the same account, or appends the entry.
     * Two entries for one account with saldo 100 and 50 give one row with saldo 150. It changes
     * the passed list in place and returns that same list.
     */
    private List acumular(List<Tabela> lista, Tabela tab) {
        boolean acumulou = false;
        for (int i = 0; i < lista.size(); i++) {
            if (lista.get(i).getConta().equals(tab.getConta())) {
                lista.get(i).setSaldo(lista.get(i).getSaldo() + tab.getSaldo());
                lista.get(i).setVldebito(lista.get(i).getVldebito() + tab.getVldebito());
                lista.get(i).setVlcredito(lista.get(i).getVlcredito() + tab.getVlcredito());
                acumulou = true;
                break;
            }
        }
        if (!acumulou) {
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Across months, debit and credit accumulate while saldo and especie take the newer month's
     * value: January saldo 100 with debit 10, then February saldo 120 with debit 20, gives saldo
     * 120 and debit 30. Unmatched accounts are appended.
     */
    private List acumularMes(List<Tabela> lista, Tabela tab) {
        for (Tabela t : lista) {
            if (t.getConta().equals(tab.getConta())) {
                t.setSaldo(tab.getSaldo());
                t.setEspecie(tab.getEspecie());
                t.setVldebito(t.getVldebito() + tab.getVldebito());
                t.setVlcredito(t.getVlcredito() + tab.getVlcredito());
                return lista;
            }
        }
        lista.add(tab);
        return lista;
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters. Most setters trim their
     * argument, so passing null throws; getRelatorio therefore passes empty strings for the fields
     * it leaves unused.
     */
    public class Tabela {

        private java.util.Date data;
        private String conta;
        private String nivel1;
        private String nivel2;
        private String nivel3;
        private String nivel4;
        private String nivel5;
        private String historico;
        private String sistema;
        private double vldebito;
        private double vlcredito;
        private double saldo;

        private String especie;

        private String contrato;
        private String convenio;

        public String getContrato() {
            return contrato;
        }

        public void setContrato(String contrato) {
            this.contrato = contrato;
        }

        public java.util.Date getData() {
            return data;
        }

        public void setData(java.util.Date data) {
            this.data = data;
        }

        public String getConta() {
            return conta;
        }

        public void setConta(String conta) {
            this.conta = conta.trim();
        }

        public String getNivel1() {
            // Trims again on read, so it throws when setNivel1 was never called.
            return nivel1.trim();
        }

        public void setNivel1(String nivel1) {
            this.nivel1 = nivel1.trim();
        }

        public String getNivel2() {
            return nivel2;
        }

        public void setNivel2(String nivel2) {
            this.nivel2 = nivel2.trim();
        }

        public String getNivel3() {
            return nivel3;
        }

        public void setNivel3(String nivel3) {
            this.nivel3 = nivel3.trim();
        }

        public String getNivel4() {
            return nivel4;
        }

        public void setNivel4(String nivel4) {
            this.nivel4 = nivel4.trim();
        }

        public String getNivel5() {
            return nivel5;
        }

        public void setNivel5(String nivel5) {
            this.nivel5 = nivel5.trim();
        }

        public String getHistorico() {
            return historico;
        }

        public void setHistorico(String historico) {
            // Length is checked before trimming, so an empty name gets the label, while a name of
            // only spaces, such as "  ", becomes "".
            if (historico.length() == 0) {
                this.historico = "ENCERRAMENTO DO EXERCÍCIO";
            } else {
                this.historico = historico.trim();
            }
        }

        public double getVldebito() {
            return vldebito;
        }

        public void setVldebito(double vldebito) {
            this.vldebito = vldebito;
        }

        public double getVlcredito() {
            return vlcredito;
        }

        public void setVlcredito(double vlcredito) {
            this.vlcredito = vlcredito;
        }

        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        public String getSistema() {
            return sistema;
        }

        public void setSistema(String sistema) {
            this.sistema = sistema.trim();
        }

        public String getEspecie() {
            return especie;
        }

        public void setEspecie(String especie) {
            this.especie = especie.trim();
        }

        public String getConvenio() {
            return convenio;
        }

        public void setConvenio(String convenio) {
            // Unlike most setters, contrato and convenio are stored untrimmed and accept null.
            this.convenio = convenio;
        }

    }

}
