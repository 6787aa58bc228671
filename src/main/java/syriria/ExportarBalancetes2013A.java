/*
 * Exports one month's balance sheets for an organ as XML files: a current-accounts file, an
 * accounting file and a registry file. exportar reads the organ's SIAFI and tribunal ids, then
 * runs ExportarContasCorrentes and then ExportarContasContabeis, both configured through static
 * setters. When not only validating and the accounting exporter has left a corrected balance in
 * its static state, AcertoContabil and AcertoCorrente rebuild the movements, and the results are
 * cross-checked against each other and against fixed balance rules. The corrected files are
 * written only while the log holds no critical item. The registry is exported from the current
 * accounts, and a finally block clears the shared static state. Earlier-period balances are read
 * back from CONTABIL_TRIBUNAL_ARQUIVO and summed into lookup maps.
 */
package syriria;

import syriria.acerto.AcertoContabil;
import syriria.acerto.AcertoCorrente;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.validar.ContasNISCredito;
import syriria.validar.ContasNISDebito;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import contabil.TipoItemLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The inherited fields log, mes, caminho, relatorio, transacao, validar and exibir drive this
 * exporter, and exportar copies them into each sub-exporter it creates.
 */
public class ExportarBalancetes2013A extends ExportarSyririaAbstrato {

    /**
     * Database access used for every query here, and also passed to the sub-exporters, the acerto
     * classes and the NIS account sets.
     */
    private Acesso acesso;
    /**
     * Lowercased into the corrente and contábil file names, and switched on in getDescricao to
     * pick the label.
     */
    private TipoBalancete tipoBalancete;
    private String id_orgao; // se não especificado, usa Global.Orgao.id
    private Integer id_exercicio; // se não especificado, usa Global.exercicio;
    /**
     * Filled in by exportar as each step builds its output path, so each getter returns null until
     * exportar has reached that step.
     */
    private File fileCorrente, fileContabil, fileCadastro;
    /**
     * When non-null, it is set on every XStream that reads earlier files and is handed to the
     * registry exporter; null keeps XStream's own loader.
     */
    private ClassLoader classLoader;

    /**
     * Organ and exercise are left null here, so the getters fall back to the Global values until a
     * setter is called.
     */
    public ExportarBalancetes2013A(Acesso acesso, TipoBalancete tipoBalancete) {
        this.acesso = acesso;
        this.tipoBalancete = tipoBalancete;
    }

    @Override
    public boolean suportaValidar() {
        return true;
    }

    @Override
    public boolean suportaRelatorio() {
        return true;
    }

    @Override
    public boolean suportaMes() {
        return true;
    }

    public Integer getId_exercicio() {
        // The fallback is checked on each call, so calling setId_exercicio(null) later makes the
        // getter return Global.exercicio again.
        return id_exercicio == null ? Global.exercicio : id_exercicio;
    }

    public void setId_exercicio(Integer id_exercicio) {
        this.id_exercicio = id_exercicio;
    }

    public String getId_orgao() {
        // Like getId_exercicio, a null field means every query and file name uses Global.Orgao.id.
        return id_orgao == null ? Global.Orgao.id : id_orgao;
    }

    public void setId_orgao(String id_orgao) {
        this.id_orgao = id_orgao;
    }

    public boolean isExibirDlg() {
        // When this is false, exportar turns off the sub-exporters' dialogs and loads the
        // previous-period maps itself through the recuperar methods.
        return exibir;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    /**
     * Pairs a tribunal id with an organ id, and exportar writes one registry file for each pair in
     * its list.
     */
    private class Orgao {

        int id_tribunal;
        String id_orgao;

        public Orgao(int id_tribunal, String id_orgao) {
            this.id_tribunal = id_tribunal;
            this.id_orgao = id_orgao;
        }
    }

    @Override
    public void exportar() {
        // The try has no catch, so any exception stops the export, but the finally below still
        // clears the static results of both sub-exporters.
        try {
            String sql = "select ID_SIAFI, ID_TRIBUNAL from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(getId_orgao());
            // Only the first row is read: column 0 becomes the SIAFI id used in file names, and
            // column 1 the tribunal id.
            Vector<Object[]> v = acesso.getVector(sql);

            String id_siafi = v.get(0)[0].toString();
            int id_tribunal = Util.extrairInteiro(v.get(0)[1]);

            // Util.formatarDecimal("00", mes) pads the month, so mes 3 gives the suffix "_mes03".
            // With SIAFI id "123" and tribunal 45, the name reads "/123_45_ano" plus the exercise
            // plus "_mes03".
            final String nomeArquivo = "/" + id_siafi + "_" + id_tribunal + "_ano" + getId_exercicio() + "_mes" + Util.formatarDecimal("00", mes);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
            // Computed once so that the corrente and contábil files of one run carry the same
            // minute stamp.
            final String data = sdf.format(new Date());

            // Sub-version passed to both sub-exporters and to every MovimentoMensal_.acumular call
            // in this method.
            final String subver = "A";

            // -----------------------
            // Conta Corrente
            // -----------------------
            final ExportarContasCorrentes contcorrente = new ExportarContasCorrentes(acesso, tipoBalancete, subver);
            // The corrente exporter writes into the same log, so its critical items also block the
            // saves further down.
            contcorrente.log = log;
            contcorrente.mes = mes;
            contcorrente.relatorio = relatorio;
            contcorrente.transacao = transacao;
            contcorrente.validar = validar;

            // These setters are static, so the values apply to the class as a whole and must be
            // set before exportar runs.
            ExportarContasCorrentes.setId_exercicio(getId_exercicio());
            ExportarContasCorrentes.setId_orgao(getId_orgao());
            // With an isolated balance, for example, the path ends in "_isolado_" plus the
            // timestamp plus "_corrente.xml".
            contcorrente.caminho = caminho + nomeArquivo + "_" + tipoBalancete.toString().toLowerCase() + "_" + data + "_corrente.xml";
            fileCorrente = new File(contcorrente.caminho);

            if (!isExibirDlg()) {
                contcorrente.setExibirDlg(false);
                // The previous-period map can be null, because the recuperar methods return null
                // when a stored file is missing.
                contcorrente.setMapaAnterior(recuperarContaCorrenteAnterior(mes, getId_orgao(), getId_exercicio()));
            }
            // This must run before the contábil export, because ExportarContasContabeis receives
            // contcorrente in its constructor.
            contcorrente.exportar();

            // -----------------------
            // Conta Contabil
            // -----------------------
            final ExportarContasContabeis contcontabil = new ExportarContasContabeis(tipoBalancete, acesso, contcorrente, subver);
            // Receives the same log, month and flags as the corrente exporter, so both exports run
            // under identical settings.
            contcontabil.log = log;
            contcontabil.mes = mes;
            contcontabil.relatorio = relatorio;
            contcontabil.transacao = transacao;
            contcontabil.validar = validar;

            ExportarContasContabeis.setId_exercicio(getId_exercicio());
            ExportarContasContabeis.setId_orgao(getId_orgao());
            // Same name pattern as the corrente file, with the suffix "_contabil.xml".
            contcontabil.caminho = caminho + nomeArquivo + "_" + tipoBalancete.toString().toLowerCase() + "_" + data + "_contabil.xml";
            fileContabil = new File(contcontabil.caminho);

            if (!isExibirDlg()) {
                contcontabil.setExibirDlg(false);
                contcontabil.setMapaAnterior(recuperarContaContabilAnterior(mes, getId_orgao(), getId_exercicio()));
            }
            // After this call, ExportarContasContabeis.getCerto() and getErrado() may hold the
            // corrected and wrong balances that the acerto branch reads.
            contcontabil.exportar();

            // Both stay null when validar is set or no corrected balance was produced.
            AcertoContabil acertoCont = null;
            AcertoCorrente acertoCorr = null;

            // A validation-only run stops after the two exports: there is no acerto, no rewritten
            // file and no registry export.
            if (!validar) {

                // ---------------------------------------
                // Contas Contabeis (uso interno)
                // ---------------------------------------
                ArrayList<MovimentoMensal_> contAcerto;
                // Maps each account-and-entity code to its merged movement. The corrente acerto
                // and the corrente-versus-contábil comparison both depend on it.
                Map<CodigoContabil_, MovimentoMensal_> mapaContabil;

                // A non-null corrected balance starts the acerto: the wrong and corrected movement
                // lists are reconciled into one corrected list.
                if (ExportarContasContabeis.getCerto() != null) {

                    log.setAndamento("Efetuando acerto...");
                    // Arguments: the wrong and the corrected movement lists, the corrected
                    // descriptor's document type and its month, and the exercise.
                    acertoCont = new AcertoContabil(acesso,
                            ExportarContasContabeis.getErrado().getMovimentoContabil(),
                            ExportarContasContabeis.getCerto().getMovimentoContabil(),
                            ExportarContasContabeis.getCerto().getDescritor().TipoDocumento,
                            null, ExportarContasContabeis.getCerto().getDescritor().getMesExercicio(), getId_exercicio());

                    // Each entity listed by the contábil exporter is registered to be skipped by
                    // the acerto.
                    if (ExportarContasContabeis.getEntidadesIgnorar() != null) {
                        for (Integer ent : ExportarContasContabeis.getEntidadesIgnorar()) {
                            acertoCont.addEntidadeIgnorar(ent);
                        }
                    }

                    // This list is reused further down, for the corrente acerto, for both rebuilds
                    // of the map and as the movement list saved in the contábil file.
                    contAcerto = acertoCont.gerarCorrecao();
                    // Movements that share a CodigoContabil_ (account plus entity, the key is a
                    // HashMap key) are merged with acumular into a copy of the first one, so the
                    // list itself stays as it is for the later rebuilds and the save. The map
                    // ends with one entry per code.
                    mapaContabil = new HashMap<CodigoContabil_, MovimentoMensal_>();
                    for (MovimentoMensal_ mm : contAcerto) {
                        MovimentoMensal_ MM = mapaContabil.get(mm.getCodigoContabil());
                        if (MM != null) {
                            MovimentoMensal_.acumular(MM, mm, getId_exercicio(), subver);
                        } else {
                            mapaContabil.put(mm.getCodigoContabil(), mm.clonar());
                        }
                    }
                } else {
                    // With no contábil acerto, a corrected corrente balance cannot be reconciled,
                    // as the check just below shows.
                    contAcerto = null;
                    mapaContabil = null;
                }

                // ----------------------------------------
                // Conta Corrente (uso interno)
                // ----------------------------------------
                Map<CodigoContabil_, MovimentoMensal_> mapaCorrente = new HashMap<CodigoContabil_, MovimentoMensal_>();

                // ------------------------
                // Acerto do corrente
                // ------------------------
                if (ExportarContasCorrentes.getCerto() != null) {
                    // The corrente acerto needs the contábil map, so without it only an alert is
                    // shown and no corrected file is saved in this run.
                    if (mapaContabil == null) {
                        final String msg = "O acerto das contas correntes depende do acerto das contas contábeis.\nExportação cancelada.";
                        try {
                            // If the alert itself throws, the message is printed to the console
                            // instead.
                            Util.mensagemAlerta(msg);
                        } catch (Exception ex) {
                            System.out.println(msg);
                        }

                    } else {
                        log.setAndamento("Efetuando acerto...");
                        // Besides both current-account lists, AcertoCorrente receives the contábil
                        // map and list, the document type, the month, the exercise and the
                        // annul-empenhos flag.
                        acertoCorr = new AcertoCorrente(acesso, ExportarContasCorrentes.getErrado().getContasCorrentes(),
                                ExportarContasCorrentes.getCerto().getContasCorrentes(),
                                mapaContabil, contAcerto,
                                ExportarContasCorrentes.getCerto().getDescritor().TipoDocumento,
                                null, ExportarContasCorrentes.getCerto().getDescritor().getMesExercicio(), getId_exercicio(), ExportarContasCorrentes.getAnularEmpenhos());

                        if (ExportarContasCorrentes.getEntidadesIgnorar() != null) {
                            for (Integer ent : ExportarContasCorrentes.getEntidadesIgnorar()) {
                                acertoCorr.addEntidadeIgnorar(ent);
                            }
                        }
                        
                        // The static corrected object is updated in place: its current-account
                        // list is replaced by the acerto's result, and that same object is saved
                        // later.
                        DetalheMovimentoMensal_ balcorr = ExportarContasCorrentes.getCerto();
                        balcorr.setContasCorrentes(acertoCorr.gerarCorrecao());

                        // contcorrente => suas contas correntes serão usadas na exportação do cadastro
                        contcorrente.setContasCorrentes(balcorr.getContasCorrentes());

                        // ---------------------------------------
                        // gerando mapa de saldos corrente
                        // ---------------------------------------
                        for (ContaCorrente cc : balcorr.getContasCorrentes()) {
                            // Unlike the contábil map, the first movement for a code is stored as
                            // it is, without clonar, and later movements are accumulated into it.
                            MovimentoMensal_ mm = mapaCorrente.get(cc.getCodigoContabil());
                            if (mm == null) {
                                mapaCorrente.put(cc.getCodigoContabil(), cc.getMovimentoMensal());
                            } else {
                                MovimentoMensal_.acumular(mm, cc.getMovimentoMensal(), getId_exercicio(), subver);
                            }
                        }

                        // validando os saldos entre contas contábeis
                        HashMap<String, String> contasUm = getContasCorrentesAtributo("1", "F", acesso, getId_exercicio());
                        HashMap<String, String> contasDois = getContasCorrentesAtributo("2", "F", acesso, getId_exercicio());
                        // Only one entity is checked: the entity of the first corrected movement.
                        // This assumes contAcerto has at least one element.
                        List ent = new ArrayList();
                        ent.add(contAcerto.get(0).getCodigoContabil().getEntidadeCtb());
                        // Runs on the map built right after the contábil acerto, before the map is
                        // rebuilt below.
                        validarContasExtras(log, mapaContabil, ent, contasUm, contasDois, mes, getId_exercicio());

                        // ---------------------------------------
                        // gerando mapa de saldos contabil
                        // ---------------------------------------
                        mapaContabil.clear();
                        for (MovimentoMensal_ mm : contAcerto) {
                            MovimentoMensal_ MM = mapaContabil.get(mm.getCodigoContabil());
                            if (MM != null) {
                                MovimentoMensal_.acumular(MM, mm, getId_exercicio(), subver);
                            } else {
                                mapaContabil.put(mm.getCodigoContabil(), mm.clonar());
                            }
                        }

                        // ---------------------------------------
                        // Validando que total corrente = contabil
                        // ---------------------------------------
                        for (CodigoContabil_ cod : mapaCorrente.keySet()) {
                            // Each corrente code must also exist in the contábil map, and its
                            // monthly values must match those of the contábil movement.
                            MovimentoMensal_ mc = mapaCorrente.get(cod);
                            MovimentoMensal_ mm = mapaContabil.get(cod);
                            if (mm == null) {
                                log.addLogItem("Contas correntes", "Conta corrente não localizada no balancete contábil.", "Conta: " + cod.getContaContabil() + "; Entidade: " + cod.getEntidadeCtb(), TipoItemLog.Critico);
                            } else {
                                // ExportarContasContabeis.valoresEquivalemMes decides the match,
                                // and a mismatch is logged as critical, which blocks both saves.
                                if (!ExportarContasContabeis.valoresEquivalemMes(mc, mm)) {
                                    log.addLogItem("Saldo corrente x contábil", "O valor do somatório das contas correntes não equivale com o valor exportado no balancete contábil.", "Conta: " + mm.getCodigoContabil().getContaContabil() + "; Entidade: " + mm.getCodigoContabil().getEntidadeCtb(), TipoItemLog.Critico);
                                }
                            }
                        }

                        // The nature check applies from month 7 of the threshold exercise in the
                        // condition and in every month of any later exercise.
                        if (((mes >= 7 && getId_exercicio() == 2015) || getId_exercicio() > 2015)) {
                            final ContasNISCredito contasCredito = new ContasNISCredito(acesso);
                            final ContasNISDebito contasDebito = new ContasNISDebito(acesso);
                            for (ContaCorrente cc : balcorr.getContasCorrentes()) {
                                // Account codes are parsed as int, so a current account whose
                                // contábil code is not numeric throws NumberFormatException here.
                                if (contasDebito.contains(Integer.parseInt(cc.getContaContabil()))) {
                                    // An account in the debit set is flagged only when its final
                                    // nature is not "D" and Util.truncarValor(saldo, 2) is above
                                    // zero, so a zero balance passes.
                                    if (!cc.getMovimentoContabil().getNatFinal().equals("D") && Util.truncarValor(cc.getMovimentoContabil().getSaldoFinalDbl(), 2) > 0D) {
                                        log.addLogItem("A natureza final da conta deve ser débito", cc.getContaCorrente() + " " + cc.getMovimentoMensal().getMovimentoContabil().getSaldoFinal(), cc.getContaContabil(), TipoItemLog.Critico);
                                    }
                                }
                                if (contasCredito.contains(Integer.parseInt(cc.getContaContabil()))) {
                                    if ((!cc.getMovimentoContabil().getNatFinal().equals("C")) && (Util.truncarValor(cc.getMovimentoContabil().getSaldoFinalDbl(), 2) > 0D)) {
                                        log.addLogItem("A natureza final da conta deve ser crédito", cc.getContaCorrente() + " " + cc.getMovimentoMensal().getMovimentoContabil().getSaldoFinal(), cc.getContaContabil(), TipoItemLog.Critico);
                                    }

                                }
                            }
                        }

                        // ----------------------------------------
                        // salvando o correto de contas corrente
                        // ----------------------------------------
                        try {
                            // Fills in a missing contracting type on each EmissaoEmpenho_ before
                            // saving, by querying the empenho number and year.
                            for (int i = 0; i < balcorr.getContasCorrentes().size(); i++) {                                
                                if (balcorr.getContasCorrentes().get(i) instanceof EmissaoEmpenho_) {
                                    if (((EmissaoEmpenho_) balcorr.getContasCorrentes().get(i)).getTipoContratacao() == null) {
                                        int idEmpenho = ((EmissaoEmpenho_) balcorr.getContasCorrentes().get(i)).getNumeroEmpenho().getNumero();
                                        int idExercicio = ((EmissaoEmpenho_) balcorr.getContasCorrentes().get(i)).getNumeroEmpenho().getAno();
                                        // Returns an empty string when the empenho has no matching
                                        // row or the query fails.
                                        String tipoCont = getTipoContratacaoEmpenho(idEmpenho, idExercicio);
                                        ((EmissaoEmpenho_) balcorr.getContasCorrentes().get(i)).setTipoContratacao(tipoCont);
                                    }
                                }
                            }
                            
                            // Any critical item logged so far blocks the save. That includes items
                            // from the sub-exporters and from the checks above.
                            if (!log.haProblemaCritico()) {
                                // The last argument is false in month 1 or when no previous map
                                // was loaded. Otherwise it is true, so a month-4 run with a loaded
                                // map passes true.
                                ExportarContasCorrentes.salvar(balcorr, contcorrente.caminho, log, !(contcorrente.getMapaAnterior() == null || mes == 1));
                            }
                        } catch (FileNotFoundException ex) {
                            try {
                                Util.erro("Falha ao salvar acerto.", ex);
                            } catch (Exception ex2) {
                                ex.printStackTrace();
                            }
                        }

                        // ----------------------------------------------
                        // balcont => será usado para salvar o acerto
                        // ----------------------------------------------
                        BalanceteContabilGeral_ balcont = ExportarContasContabeis.getCerto();
                        // The corrected contábil balance takes the full acerto list, and that list
                        // is what gets saved and reported.
                        balcont.setMovimentoContabil(contAcerto);
                         
                        /**
                         * ***************
                         * Se for isolado não deve reconstruir a entidade
                         * agregadora. ********************
                         */
                        boolean isolado = balcont.getDescritor().TipoDocumento.indexOf("ISOLADO") != -1;
                        // For non-isolated balances the aggregating entity is rebuilt inside the
                        // movement list, and the code map is rebuilt from that list afterwards.
                        if (!isolado) {
                            // reconstruir a entidade agregadora
                            AcertoContabil.reconstruirEntidadeAgregadora(balcont.getMovimentoContabil(), getId_exercicio(), subver);
                            // ---------------------------------------
                            // gerando mapa de saldos contabil
                            // ---------------------------------------
                            mapaContabil.clear();
                            for (MovimentoMensal_ mm : contAcerto) {
                                MovimentoMensal_ MM = mapaContabil.get(mm.getCodigoContabil());
                                if (MM != null) {
                                    MovimentoMensal_.acumular(MM, mm, getId_exercicio(), subver);
                                } else {
                                    mapaContabil.put(mm.getCodigoContabil(), mm.clonar());
                                }
                            }
                        }

                        TipoItemLog tipoLog = TipoItemLog.Critico;
                        // These checks start at month 9 of the threshold exercise in the
                        // condition, and run in every month of any later exercise.
                        if (((mes >= 9 && getId_exercicio() == 2015) || getId_exercicio() > 2015)) {                            
                            final ContasNISCredito contasCredito = new ContasNISCredito(acesso);
                            final ContasNISDebito contasDebito = new ContasNISDebito(acesso);

                            // Credit, debit and final-balance totals are summed across every
                            // movement of the corrected balance, over all entities.
                            double somaCredito = 0;
                            double somaDebito = 0;
                            double somaSaldo = 0;
                            for (MovimentoMensal_ cc : balcont.getMovimentoContabil()) {
                                somaCredito += cc.getMovimentoContabil().getMovimentoCreditoDbl();
                                somaDebito += cc.getMovimentoContabil().getMovimentoDebitoDbl();
                                somaSaldo += cc.getMovimentoContabil().getSaldoFinalDbl();
                                if (contasDebito.contains(Integer.parseInt(cc.getCodigoContabil().getContaContabil()))) {
                                    if ((!cc.getMovimentoContabil().getNatFinal().equals("D") && (Util.truncarValor(cc.getMovimentoContabil().getSaldoFinalDbl(), 2) > 0D))) {
                                        log.addLogItem("A natureza final da conta deve ser débito", cc.getCodigoContabil().getContaContabil() + " " + cc.getMovimentoContabil().getSaldoFinal(), cc.getCodigoContabil().getContaContabil(), TipoItemLog.Critico);
                                    }
                                }
                                if (contasCredito.contains(Integer.parseInt(cc.getCodigoContabil().getContaContabil()))) {
                                    if (!cc.getMovimentoContabil().getNatFinal().equals("C") && (Util.truncarValor(cc.getMovimentoContabil().getSaldoFinalDbl(), 2) > 0D)) {
                                        log.addLogItem("A natureza final da conta deve ser crédito", cc.getCodigoContabil().getContaContabil() + " " + cc.getMovimentoContabil().getSaldoFinal(), cc.getCodigoContabil().getContaContabil(), TipoItemLog.Critico);
                                    }
                                }
                            }
                            // The checks run in order: debits are tested only if credits are
                            // nonzero, and balances only if both are nonzero. With credits 0 and
                            // debits 0, only "Créditos Zerados" is logged.
                            if (somaCredito == 0) {
                                log.addLogItem("Créditos Zerados", "O arquivo não possui movimentação à crédito. Verifique!", TipoItemLog.Critico);
                            } else {
                                if (somaDebito == 0) {
                                    log.addLogItem("Débitos Zerados", "O arquivo não possui movimentação à débito. Verifique!", TipoItemLog.Critico);
                                } else {
                                    if (somaSaldo == 0) {
                                        log.addLogItem("Saldos Zerados", "Todos os Saldos Atuais dos arquivos estão zerados.Verifique!", TipoItemLog.Critico);
                                    }
                                }
                            }
                        }

                        try {
                            // Critical items from the corrente checks also block this save, so
                            // either file alone can stop both.
                            if (!log.haProblemaCritico()) {
                                ExportarContasContabeis.salvar(balcont, contcontabil.caminho, log);
                            }
                        } catch (FileNotFoundException ex) {
                            try {
                                Util.erro("Falha ao salvar acerto.", ex);
                            } catch (Exception ex2) {
                                ex.printStackTrace();
                            }
                        }

                        // Emitindo relatório, se necessário
                        if (relatorio) {
                            // Both reports use the corrected objects, and they are emitted even
                            // when a critical item blocked the saves.
                            ExportarContasContabeis.emitir(acesso, acesso.getConexao(), balcont);
                        }

                        if (relatorio) {
                            ExportarContasCorrentes.emitir(acesso, acesso.getConexao(), balcorr);
                        }

                    }

                    // Runs after the acerto branch whether or not the corrente acerto took place.
                    System.gc();
                }

                // Holds a single organ, so exactly one registry file is written per run.
                final List<Orgao> orgaos = new Vector<Orgao>(5);
                orgaos.add(new Orgao(id_tribunal, getId_orgao()));

                // The list is present when the corrente export produced one, or when the acerto
                // replaced it with the corrected list.
                if (contcorrente.getContasCorrentes() != null) {

                    for (Orgao orgao : orgaos) {
                        // Uses the same pattern as nomeArquivo, with the tribunal taken from the
                        // Orgao entry.
                        final String nomeArquivo_ = "/" + id_siafi + "_" + orgao.id_tribunal + "_ano" + getId_exercicio() + "_mes" + Util.formatarDecimal("00", mes); // nome do arquivo
                        syriria.cadastroscontabeis.ExportarCadastrosContabeis cadcontabil = new syriria.cadastroscontabeis.ExportarCadastrosContabeis(true, contcorrente.getContasCorrentes(), orgao.id_orgao);
                        cadcontabil.log = log;
                        cadcontabil.mes = mes;
                        cadcontabil.relatorio = relatorio;
                        cadcontabil.transacao = transacao;
                        cadcontabil.validar = validar;
                        cadcontabil.exibirDlg = isExibirDlg();
                        // The registry file name always contains "_isolado_", whatever the balance
                        // type.
                        cadcontabil.caminho = caminho + nomeArquivo_ + "_isolado_" + data + "_cadastro.xml";
                        // Gives the registry exporter the same class loader used for reading
                        // earlier files.
                        cadcontabil.classLoader = getClassLoader();
                        fileCadastro = new File(cadcontabil.caminho);
                        cadcontabil.exportar();
                    }
                }
            }

        } finally {
            // limpando as variáveis estáticas
            setExibir(null);
            ExportarContasCorrentes.setCerto(null);
            ExportarContasCorrentes.setErrado(null);
            ExportarContasCorrentes.setEntidadesIgnorar(null);
            ExportarContasContabeis.setCerto(null);
            ExportarContasContabeis.setErrado(null);
            ExportarContasContabeis.setEntidadesIgnorar(null);
            System.gc();
        }
    }

    // Validações extras dos saldos finais entre contas contábeis
    private static void validarContasExtras(LogInterface log,Map<CodigoContabil_, MovimentoMensal_> mapaContabil,
        List<Integer> entidades,HashMap<String, String> contas1,HashMap<String, String> contas2, int mes, int exercicio) {
        
        // Three passes over the entities. The first compares two groups of final balances, the
        // second compares 821110000 with a sum of financial balances, and the third compares a
        // smaller group; each pass logs a difference when one is found.
        for (Integer integer : entidades) {
            
            int entidade = integer;
            // Each lookup builds a new CodigoContabil_ for the account and entity and uses it as
            // the HashMap key.
            MovimentoMensal_ mm_821130200 = mapaContabil.get(new CodigoContabil_("821130200", entidade));
            MovimentoMensal_ mm_821130300 = mapaContabil.get(new CodigoContabil_("821130300", entidade));
            
            MovimentoMensal_ mm_218810000 = mapaContabil.get(new CodigoContabil_("218810000", entidade));
            MovimentoMensal_ mm_218820000 = mapaContabil.get(new CodigoContabil_("218820000", entidade));
            MovimentoMensal_ mm_218830000 = mapaContabil.get(new CodigoContabil_("218830000", entidade));
            MovimentoMensal_ mm_218840000 = mapaContabil.get(new CodigoContabil_("218840000", entidade));
            MovimentoMensal_ mm_218850000 = mapaContabil.get(new CodigoContabil_("218850000", entidade));

            double saldoFinal = 0.0;
            // Verificando se alguma das contas existe
            if ((mm_821130200 != null || mm_821130300 != null || mm_218810000 != null || mm_218820000 != null || mm_218830000 != null || mm_218840000 != null || mm_218850000 != null)) {
                // A missing account counts as zero. When none of the seven accounts exists,
                // saldoFinal stays 0 and nothing is logged.
                double valor_8211302 = mm_821130200 == null ? 0 : mm_821130200.getMovimentoContabil().getSaldoFinalDbl();
                double valor_8211303 = mm_821130300 == null ? 0 : mm_821130300.getMovimentoContabil().getSaldoFinalDbl();

                double valor_21881 = mm_218810000 == null ? 0 : mm_218810000.getMovimentoContabil().getSaldoFinalDbl();
                double valor_21882 = mm_218820000 == null ? 0 : mm_218820000.getMovimentoContabil().getSaldoFinalDbl();
                double valor_21883 = mm_218830000 == null ? 0 : mm_218830000.getMovimentoContabil().getSaldoFinalDbl();
                double valor_21884 = mm_218840000 == null ? 0 : mm_218840000.getMovimentoContabil().getSaldoFinalDbl();
                double valor_21885 = mm_218850000 == null ? 0 : mm_218850000.getMovimentoContabil().getSaldoFinalDbl();

                // Example: 821130200 = 100, 821130300 = 50, 218810000 = 120 and the rest 0. This
                // gives 150 − 120 = 30, which is logged.
                saldoFinal = (valor_8211302 + valor_8211303) - (valor_21881 + valor_21882 + valor_21883 + valor_21884 + valor_21885);
            }

            // Only a value that still differs from zero after Util.truncarValor with two places is
            // reported.
            if (Util.truncarValor(saldoFinal, 2) != 0D) {
                // Before month 8, in exercises up to the limit in the condition, the difference is
                // only a warning (Atencao). Otherwise it is critical and blocks the saves.
                if (mes < 8 && exercicio <= 2020) {
                    log.addLogItem("Contas contábeis",
                            "A diferença entre os saldos finais (Valores Absolutos) dos códigos contábeis que registram a execução da despesa orçamentária deve ser igual a zero"
                            + " - Diferença " + Util.parseSqlToBrFloat(Util.extrairDouble(saldoFinal)),
                            "Contas: " + "(821130200 + 821130300) e (218810000 + 218820000 + 218830000 + 218840000 + 218850000)",
                            TipoItemLog.Atencao);
                } else {                    
                    log.addLogItem("Contas contábeis",
                            "A diferença entre os saldos finais (Valores Absolutos) dos códigos contábeis que registram a execução da despesa orçamentária deve ser igual a zero"
                            + " - Diferença " + Util.parseSqlToBrFloat(Util.extrairDouble(saldoFinal)),
                            "Contas: " + "(821130200 + 821130300) e (218810000 + 218820000 + 218830000 + 218840000 + 218850000)",
                            TipoItemLog.Critico);
                }
            }
        }
        
        // This pass uses signed balances: a final nature of "D" makes the value negative for the
        // three fixed accounts.
        for (Integer integer : entidades) {
            
            int entidade = integer;
            // Contas contábeis para verificação dos saldos de superavit/deficit financeiro
            MovimentoMensal_ mm_821110000 = mapaContabil.get(new CodigoContabil_("821110000", entidade));
            
            MovimentoMensal_ mm_622130100 = mapaContabil.get(new CodigoContabil_("622130100", entidade));
            MovimentoMensal_ mm_631100000 = mapaContabil.get(new CodigoContabil_("631100000", entidade));
            double saldo_Final = 0.0;
            double saldoFinalFinanceiro1 = 0.0;
            double saldoFinalFinanceiro2 = 0.0;
            
            // saldos de natureza devedora são considerados negativos
            double saldoDisponibilidade = (mm_821110000 == null ? 0 : mm_821110000.getMovimentoContabil().getSaldoFinalDbl());
            // The sign flips only when the movement exists and its final nature is "D". A missing
            // account stays 0.
            if (mm_821110000 != null) {
                if (mm_821110000.getMovimentoContabil().getNatFinal().equals("D")) {
                    saldoDisponibilidade *= -1;
                }
            }
            System.out.println("Conta - 821110000 - Saldo - " + saldoDisponibilidade);
            double saldo622130100 = mm_622130100 == null ? 0 : mm_622130100.getMovimentoContabil().getSaldoFinalDbl();
            
            if (mm_622130100 != null) {
                if (mm_622130100.getMovimentoContabil().getNatFinal().equals("D")) {
                    saldo622130100 *= -1;
                }
            }
            
            System.out.println("Conta - 622130100 - Saldo - " + saldo622130100);
            double saldo631100000 = mm_631100000 == null ? 0 : mm_631100000.getMovimentoContabil().getSaldoFinalDbl();
            
            if (mm_631100000 != null) {
                if (mm_631100000.getMovimentoContabil().getNatFinal().equals("D")) {
                    saldo631100000 *= -1;
                }
            }
            
            System.out.println("Conta - 631100000 - Saldo - " + saldo631100000);
            // Para as contas 1 'F' se a natureza for credora considera valor como negativo
            for (Map.Entry me : contas1.entrySet()) {
                // For group-1 accounts a "C" nature counts negative, and a null nature is treated
                // as "D".
                String conta = me.getKey().toString();

                MovimentoMensal_ mmAux = mapaContabil.get(new CodigoContabil_(conta, entidade));

                String natureza = me.getValue() != null ? me.getValue().toString() : "D";

                if (mmAux != null) {                    
                    if ("C".equals(natureza)) {
                        saldoFinalFinanceiro1 += (mmAux.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        System.out.println("1 'F' Conta - " + conta + " - Saldo - " + Util.parseSqlToBrFloat(mmAux.getMovimentoContabil().getSaldoFinalDbl()));
                    } else {
                        saldoFinalFinanceiro1 += mmAux.getMovimentoContabil().getSaldoFinalDbl();
                        System.out.println("1 'F' Conta - " + conta + " - Saldo - " + Util.parseSqlToBrFloat(mmAux.getMovimentoContabil().getSaldoFinalDbl()));
                    }
                }
            }
            
            // Para as contas 2 'F' com natureza devedora são consideradas como valores negativos
            for (Map.Entry me : contas2.entrySet()) {                
                // Group-2 accounts do the reverse: a "D" nature counts negative, and a null nature
                // is treated as "C".
                String conta = me.getKey().toString();

                MovimentoMensal_ mmAux = mapaContabil.get(new CodigoContabil_(conta, entidade));

                String natureza = me.getValue() != null ? me.getValue().toString() : "C";

                if (mmAux != null) {                    
                    
                    if ("D".equals(natureza)) {
                        saldoFinalFinanceiro2 += (mmAux.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        System.out.println("2 'F' Conta - " + conta + " - Saldo - " + Util.parseSqlToBrFloat(mmAux.getMovimentoContabil().getSaldoFinalDbl()));
                    } else {
                        saldoFinalFinanceiro2 += mmAux.getMovimentoContabil().getSaldoFinalDbl();
                        System.out.println("2 'F' Conta - " + conta + " - Saldo - " + Util.parseSqlToBrFloat(mmAux.getMovimentoContabil().getSaldoFinalDbl()));
                    }
                }
            }
            
            // Part A is the absolute value of the signed 821110000 balance.
            double saldoParA = saldoDisponibilidade < 0 ? saldoDisponibilidade * -1 : saldoDisponibilidade;
            // Example: 821110000 = 500 with nature D gives −500, so A = 500. With group 1 = 800,
            // group 2 = 200, 622130100 = 100 C and 631100000 = 0, B = −800 + 200 + 100 = −500, so
            // |B| = 500 and the difference is 0.
            double saldoParB = ((saldoFinalFinanceiro1 * -1) + (saldoFinalFinanceiro2 + (saldo622130100 + saldo631100000)));
            saldoParB = saldoParB < 0 ? saldoParB * -1 : saldoParB;
            // Saldos finais: Ativos e Passivos Financeiros, Crédito Empenhado a Liquidar e RP não Processado
            saldo_Final = saldoParA - saldoParB;
            System.out.println("82111: " + Util.parseSqlToBrFloat(saldoParA));
            System.out.println("622130100: " + Util.parseSqlToBrFloat(saldo622130100));
            System.out.println("631100000: " + Util.parseSqlToBrFloat(saldo631100000));
            System.out.println("contas 1 'F': " + Util.parseSqlToBrFloat(saldoFinalFinanceiro1));
            System.out.println("contas 2 'F': " + Util.parseSqlToBrFloat(saldoFinalFinanceiro2));
            
            // Both branches log the same text as critical, so the month and exercise test does not
            // change the result.
            if (Util.truncarValor(saldo_Final, 2) != 0D) {
                if ((mes < 7 && exercicio <= 2020)) {
                    
                    log.addLogItem("Contas contábeis",
                            "O saldo final da conta 821110000 deve ser igual ao resultado dos saldos "
                            + "finais: Ativos e Passivos Financeiros, Crédito Empenhado a Liquidar "
                            + "e RP não Processado - Diferença - "
                            + Util.parseSqlToBrFloat(saldo_Final),
                            " Disponibilidade Financeira e saldo Financeiro",
                            TipoItemLog.Critico);
                } else {                    
                    
                    log.addLogItem("Contas contábeis",
                            "O saldo final da conta 821110000 deve ser igual ao resultado dos saldos "
                            + "finais: Ativos e Passivos Financeiros, Crédito Empenhado a Liquidar "
                            + "e RP não Processado - Diferença - "
                            + Util.parseSqlToBrFloat(saldo_Final),
                            " Disponibilidade Financeira e saldo Financeiro",
                            TipoItemLog.Critico);
                }
            }
        }
        
        // This pass computes a difference only when all four accounts exist. Otherwise the value
        // stays 0 and nothing is logged, and a difference is only a warning.
        for (Integer integer : entidades) {
            int entidade = integer;
            MovimentoMensal_ mm_821130200 = mapaContabil.get(new CodigoContabil_("821130200", entidade));
            MovimentoMensal_ mm_821130300 = mapaContabil.get(new CodigoContabil_("821130300", entidade));
            // RPNP
            MovimentoMensal_ mm_218810000 = mapaContabil.get(new CodigoContabil_("218810000", entidade));
            MovimentoMensal_ mm_218820000 = mapaContabil.get(new CodigoContabil_("218820000", entidade));

            double saldo_Final = 0.0;
            // Verificando se todas as contas existem
            if (mm_821130200 != null && mm_821130300 != null && mm_218810000 != null && mm_218820000 != null) {
                saldo_Final = mm_821130200.getMovimentoContabil().getSaldoFinalDbl() + mm_821130300.getMovimentoContabil().getSaldoFinalDbl()
                        - (mm_218810000.getMovimentoContabil().getSaldoFinalDbl() + mm_218820000.getMovimentoContabil().getSaldoFinalDbl());
            }

            if (Util.truncarValor(saldo_Final, 2) != 0D) {
                log.addLogItem("Contas contábeis",
                        "A soma dos saldos finais dos códigos contábeis (821130200 + 821130300) "
                        + "e (218810000 + 218820000) deve ser igual a zero - Diferença "
                        + Util.parseSqlToBrFloat(Util.extrairDouble(saldo_Final)),
                        "Contas: " + "(821130200 + 821130300) e (218810000 + 218820000)",
                        TipoItemLog.Atencao);
            }
        }
    }

    /**
     * Returns the earlier current accounts keyed by getIdCorrente, or null when any stored file
     * needed is missing.
     */
    private Map<String, ContaCorrente> recuperarContaCorrenteAnterior(int mes, String id_orgao, int id_exercicio) {
        // In month 1 the source is the previous exercise's stored file with MES_REFERENCIA 14.
        if (mes == 1) {
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO where DESCRICAO = " + Util.quotarStr("SYRIRIA - CONTA CORRENTE ISOL") + " and ID_ORGAO = " + Util.quotarStr(id_orgao) + " and ID_EXERCICIO = " + (id_exercicio - 1) + " and MES_REFERENCIA = 14 and ARMAZENADO = 'S'";
            Vector<Object[]> v = acesso.getVector(sql);
            if (v.isEmpty()) {
                return null;
            }
            byte[] data = (byte[]) v.get(0)[1];
            String xml;
            // COMPACTADO 'S' means the DOCUMENTO bytes are decompressed first. Any other value
            // decodes them directly as text.
            if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                try {
                    xml = new String(FrmBalancetesExportados.descompactar(data));
                } catch (IOException ex) {
                    // A decompression failure is rethrown unchecked, so it ends exportar, and the
                    // finally block still runs.
                    throw new RuntimeException(ex);
                }
            } else {
                xml = new String(data);
            }

            final XStream xstream = new XStream();

            if (getClassLoader() != null) {
                xstream.setClassLoader(getClassLoader());
            }
            // Prepared with Global.exercicio, not with the id_exercicio parameter.
            ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
            final DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);

            // When two entries share an id, the later one replaces the earlier one in the map.
            Map mapaContasCorrentesAnterior = new HashMap<String, ContaCorrente>(balancete.getContasCorrentes().size());
            for (ContaCorrente cc : balancete.getContasCorrentes()) {
                mapaContasCorrentesAnterior.put(cc.getIdCorrente(), cc);
            }

            System.gc();
            return mapaContasCorrentesAnterior;
        } else {
            // The array has room for mes entries, but only indices 0 to mes−2 are filled. For mes
            // 4, months 1–3 go into meses[0..2] and meses[3] stays null.
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
            for (int m = 1; m < mes; m++) {
                String sql = "select COMPACTADO, DOCUMENTO, MES_REFERENCIA from CONTABIL_TRIBUNAL_ARQUIVO where DESCRICAO = " + Util.quotarStr("SYRIRIA - CONTA CORRENTE ISOL") + " and ARMAZENADO = 'S' and ID_ORGAO = " + Util.quotarStr(id_orgao) + " and ID_EXERCICIO = " + id_exercicio + " and MES_REFERENCIA = " + m;
                System.out.println(sql);
                Vector<Object[]> v = acesso.getVector(sql);
                if (v.isEmpty()) {
                    // One missing month discards the others and returns null, so the exporter gets
                    // no previous map.
                    return null;
                }
                byte[] data = (byte[]) v.get(0)[1];
                String xml;
                if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                    try {
                        xml = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                } else {
                    xml = new String(data);
                }

                final XStream xstream = new XStream();

                if (getClassLoader() != null) {
                    xstream.setClassLoader(getClassLoader());
                }
                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                final DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);
                meses[m - 1] = balancete;
            }

            // ArquivoAnteriorAcumulado merges months 1 to mes−1 into one balance, from which the
            // map is built.
            final DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes - 1);

            Map mapaContasCorrentesAnterior = new HashMap<String, ContaCorrente>(balancete.getContasCorrentes().size());
            for (ContaCorrente cc : balancete.getContasCorrentes()) {
                mapaContasCorrentesAnterior.put(cc.getIdCorrente(), cc);
            }

            return mapaContasCorrentesAnterior;
        }
    }

    @Override
    public boolean suportaExibirDlgContaContabil() {
        return true;
    }

    /**
     * Contábil counterpart of recuperarContaCorrenteAnterior, keyed by CodigoContabil_. It follows
     * the same month-1 and earlier-month rules and returns null the same way.
     */
    private Map<CodigoContabil_, MovimentoMensal_> recuperarContaContabilAnterior(int mes, String id_orgao, int id_exercicio) {
        if (mes == 1) {
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO where DESCRICAO = " + Util.quotarStr("SYRIRIA - CONTA CONTABIL ISOL") + " and ID_ORGAO = " + Util.quotarStr(id_orgao) + " and ID_EXERCICIO = " + (id_exercicio - 1) + " and MES_REFERENCIA = 14 and ARMAZENADO = 'S'";
            Vector<Object[]> v = acesso.getVector(sql);
            if (v.isEmpty()) {
                return null;
            }
            byte[] data = (byte[]) v.get(0)[1];
            String xml;
            if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                try {
                    xml = new String(FrmBalancetesExportados.descompactar(data));
                } catch (IOException ex) {
                    throw new RuntimeException(ex);
                }
            } else {
                xml = new String(data);
            }

            final XStream xstream = new XStream();
            if (getClassLoader() != null) {
                xstream.setClassLoader(getClassLoader());
            }
            // The contábil XStream setup gets 0 as its last argument, where the corrente reader
            // passes Global.exercicio.
            ExportarContasContabeis.prepararXStream(xstream, null, 0);
            final BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);

            Map mapaContasContabeisAnterior = new HashMap<CodigoContabil_, MovimentoMensal_>(balancete.getMovimentoContabil().size());
            for (MovimentoMensal_ mm : balancete.getMovimentoContabil()) {
                mapaContasContabeisAnterior.put(mm.getCodigoContabil(), mm);
            }

            System.gc();
            return mapaContasContabeisAnterior;
        } else {
            // Same layout as the corrente version: slots 0 to mes−2 hold months 1 to mes−1, and
            // the last slot stays null.
            BalanceteContabilGeral_[] meses = new BalanceteContabilGeral_[mes];

            for (int m = 1; m < mes; m++) {
                String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO where DESCRICAO = " + Util.quotarStr("SYRIRIA - CONTA CONTABIL ISOL") + " and ARMAZENADO = 'S' and ID_ORGAO = " + Util.quotarStr(id_orgao) + " and ID_EXERCICIO = " + id_exercicio + " and MES_REFERENCIA = " + m;
                Vector<Object[]> v = acesso.getVector(sql);
                if (v.isEmpty()) {
                    return null;
                }
                byte[] data = (byte[]) v.get(0)[1];
                String xml;
                if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                    try {
                        xml = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                } else {
                    xml = new String(data);
                }

                final XStream xstream = new XStream();
                if (getClassLoader() != null) {
                    xstream.setClassLoader(getClassLoader());
                }
                ExportarContasContabeis.prepararXStream(xstream, null, 0);
                final BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);
                meses[m - 1] = balancete;
            }

            // The accumulated balance gives one movement per code. A repeated code keeps the
            // movement that comes last in the list.
            final BalanceteContabilGeral_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes - 1);

            Map mapaContasContabeisAnterior = new HashMap<CodigoContabil_, MovimentoMensal_>(balancete.getMovimentoContabil().size());
            for (MovimentoMensal_ mm : balancete.getMovimentoContabil()) {
                mapaContasContabeisAnterior.put(mm.getCodigoContabil(), mm);
            }

            System.gc();
            return mapaContasContabeisAnterior;
        }
    }

    @Override
    public boolean isCaminhoPasta() {
        return true;
    }

    @Override
    public String getDescricao() {
        // Only the three listed types set a label. The version shown uses Global.exercicio, not
        // getId_exercicio.
        String extra = null;
        switch (tipoBalancete) {
            case consolidado:
                extra = "consolidado";
                break;
            case isolado:
                extra = "isolado";
                break;
            case conjunto:
                extra = "conjunto";
                break;
            default:
                break;
        }
        return "Balancetes mensais " + extra + " (ver. " + Global.exercicio + "A)";
    }

    // -------------------------------
    // pontos de interceptação para análise dos acertos
    // -------------------------------
    public File getFileCadastro() {
        // Returns the registry file path of the last exportar run that reached that step, or null
        // before that.
        return fileCadastro;
    }

    public File getFileContabil() {
        return fileContabil;
    }

    public File getFileCorrente() {
        return fileCorrente;
    }

    /**
     * Returns plan accounts of level 6 with the given prefix and SUPERAVIT value, mapped to their
     * NATUREZA. On any exception the trace is printed and whatever was read so far is returned.
     */
    private static HashMap<String, String> getContasCorrentesAtributo(String inicioConta, String atributo, Acesso acesso, int exercicio) {
        HashMap<String, String> contas = new HashMap<String, String>();
        
        String sql = "SELECT ID_PLANO, NATUREZA FROM CONTABIL_PLANO_CONTA WHERE NIVEL = 6 AND ID_PLANO LIKE '" + inicioConta + "%' AND SUPERAVIT = " + Util.quotarStr(atributo) + " AND ID_EXERCICIO = " + exercicio;
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            
            while (rs.next()) {
                contas.put(rs.getString("ID_PLANO"), rs.getString("NATUREZA"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return contas;
    }
    
    /**
     * Looks up the contracting type for an empenho through its expense subelement. It returns an
     * empty string when no row is found or the query fails.
     */
    private String getTipoContratacaoEmpenho(int idEmpenho, int idExercicio){
        String out = "";
        
        // A null ID_CONTRATACAO is treated as '00', and '00', '98', '97', '96' and '95' all become
        // '99'. Any other value is returned unchanged.
        String sql = 
 " SELECT (case coalesce(DP.ID_CONTRATACAO, '00')\n" +
"		when '00' then '99' \n" +
"		when '98' then '99' \n" +
"		when '97' then '99' \n" +
"		when '96' then '99' \n" +
"		when '95' then '99' \n" +
"		else DP.ID_CONTRATACAO\n" +
"END) as TIPO_CONTRATACAO\n" +
"FROM CONTABIL_EMPENHO ce\n" +
"INNER JOIN CONTABIL_DESPESA dp ON dp.ID_REGDESPESA=ce.ID_SUBELEMENTO\n" +        
"WHERE ce.ID_EMPENHO = " + idEmpenho + " and ce.ID_EXERCICIO = " + idExercicio;
        
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            // Only the first returned row is used.
            if(rs.next()){
                out = rs.getString("TIPO_CONTRATACAO");
            }
        } catch (SQLException ex) {
            Logger.getLogger(ExportarBalancetes2013A.class.getName()).log(Level.SEVERE, null, ex);
        }                
        return out;
    }
}
