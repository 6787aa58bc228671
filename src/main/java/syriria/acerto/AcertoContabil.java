package syriria.acerto;

import syriria.LogInterface;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;
import contabil.TipoItemLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Reconciles the ledger rows sent earlier (movimentosErrado) with the recomputed ones
 * (movimentosCerto), keyed by CodigoContabil_. Each key is kept, adjusted, excluded or included,
 * and then the parent summary accounts of every touched key are summed again.
 */
public class AcertoContabil {

	private Set<String> contasIgnorarCredJanDez;
	/**
	 * Field initializers run before the constructor body. These two lists don't depend on the
	 * exercise, so they are built here; the others wait for id_exercicio in the constructor.
	 */
	private Set<String> contasIgnorarDebJanDez = getContasIgnorarDebitoJaneiroAteDezembro();
	private Set<String> contasIgnorarJanNov = getContasIgnorarJaneiroAteNovembro();
	private Set<String> contasIgnorarJanAteMes13;
	private Set<String> contasIgnorarTudoMenosJaneiro;

	private Acesso acesso;
	private List<MovimentoMensal_> movimentosErrado;
	private List<MovimentoMensal_> movimentosCerto;

	boolean mes14, mes13;
	private Set<Integer> entidadesIgnorar = new HashSet<Integer>();

	public void addEntidadeIgnorar(int codEntidade) {
		entidadesIgnorar.add(codEntidade);
	}

	private LogInterface interf;
	private int mes;
	private boolean isolado, conjunto;

	private int count_removidos = 0;
	private int count_alterados = 0;
	private int count_inseridos = 0;
	private int id_exercicio;

	/**
	 * Static, so every new instance replaces these lists for all instances.
	 * getContasIgnorarJaneiro and getContasIgnorarJulho2020 read whatever the last constructor
	 * stored.
	 */
	private static List<String> contasIgnorarJaneiro2020 = new ArrayList<String>();
	private static List<String> contasIgnorarJulho2020 = new ArrayList<String>();

	public AcertoContabil(Acesso acesso,
			List<MovimentoMensal_> contErrado,
			List<MovimentoMensal_> contCerto,
			String tipoDocumento,
			LogInterface interf, int mes, int id_exercicio) {
		this.movimentosErrado = contErrado;
		this.movimentosCerto = contCerto;
		this.acesso = acesso;
		this.interf = interf;
		this.mes = mes;
		this.id_exercicio = id_exercicio;

		// Substring tests, so one tipoDocumento can set several flags at once. mes14 also turns on
		// the closing clean-up pass at the end of gerarCorrecao.
		mes14 = tipoDocumento.indexOf("ENCERRAMENTO-14") != -1;
		mes13 = tipoDocumento.indexOf("ENCERRAMENTO-13") != -1;
		isolado = tipoDocumento.indexOf("ISOLADO") != -1;
		conjunto = tipoDocumento.indexOf("CONJUNTO") != -1;

		contasIgnorarTudoMenosJaneiro = getContasIgnorarTudoMenosJaneiro(id_exercicio);
		contasIgnorarCredJanDez = getContasIgnorarCreditoJaneiroAteDezembro();
		contasIgnorarJanAteMes13 = getContasIgnorarJaneiroAte13(id_exercicio);

		// Loaded for Global.exercicio, not for the id_exercicio argument.
		contasIgnorarJaneiro2020 = Funcao.getContasContaCorrente(acesso.getConexao(), "36", Global.exercicio);
		contasIgnorarJulho2020   = Funcao.getContasContaCorrente(acesso.getConexao(), "9", Global.exercicio);
	}

	static Set<String> getContasIgnorarJaneiroAteNovembro() {
		Set<String> ret = new HashSet<String>();

		ret.add("113110102"); // Bancos Conta Movimento
		ret.add("221110302"); // Precatórios a Pagar - Créditos Alimentares - QCL
		ret.add("224139900"); // Provisão Matemática Previdenciária - Longo Prazo - QCL
		ret.add("832320100"); // Inscrição pelo Passivo Atuarial

		return ret;
	}

	static Set<String> getContasIgnorarJaneiro() {
		Set<String> ret = new HashSet<String>();

		if (Global.exercicio == 2020) {
			for (int i=0; i<contasIgnorarJaneiro2020.size(); i++) {
				ret.add(contasIgnorarJaneiro2020.get(i));
			}

			ret.add("895510000");
		}

		ret.add("812210102"); // Atualização Monetária da Dívida Interna Fundada - Curto Prazo - QCL
		ret.add("111115000"); // Pagamentos de Restos a Pagar Processados
		ret.add("812210103"); // Atualização Monetária da Dívida Interna Fundada - Longo Prazo - QCL
		ret.add("113110102"); // Bancos Conta Moviment
		ret.add("218939801"); ///Transferências Constitucionais – RREO – Anexo 6 – QCI
		ret.add("218939901"); ///Transferências Constitucionais – RREO – Anexo 6 – QCI
		ret.add("821110100"); ///Receita de Tributos a Receber da Fazenda Municipal – QCI
		ret.add("899110100"); ///Saldo do Exercício Anterior
		ret.add("221110302"); ///Precatórios a Pagar - Créditos Alimentares - QCL
		ret.add("224139900"); ///Provisão Matemática Previdenciária - Longo Prazo - QCL
		ret.add("832320100"); ///Inscrição pelo Passivo Atuarial

		if (Global.exercicio == 2021) {
			ret.add("811210102");// Atualização Monetária da Dívida Mobiliária - Curto Prazo (QCL)
			ret.add("811210103");// Atualização Monetária da Dívida Mobiliária - Longo Prazo (QCL)
			ret.add("811210104");// Atualização Monetária da Dívida Mobiliária - Precatórios - Longo Prazo (QCL)
			ret.add("811210105");// Atualização Monetária da Dívida Mobiliária - Precatórios - Curto Prazo (QCL)
			ret.add("811210106");// Atualização Monetária da Dívida Mobiliária - Garantias - Longo Prazo (QCL)
			ret.add("811210107");// Atualização Monetária da Dívida Mobiliária - Garantias - Curto Prazo (QCL)
			ret.add("811210108");// Atualização Monetária da Dívida Mobiliária - Curto Prazo - Lei 12.853/2013, LDO 2020 (QCL)
			ret.add("811210109");// Atualização Monetária da Dívida Mobiliária - Longo Prazo - Lei 12.853/2013, LDO 2020 (QCL)
			ret.add("811210110");// Atualização Monetária da Dívida Mobiliária - Retificação - Longo Prazo (QCL)
			ret.add("811210111");// Atualização Monetária da Dívida Mobiliária - Retificação - Curto Prazo (QCL)
			ret.add("811210112");// Atualização Monetária da Dívida Mobiliária - Precatórios - Longo Prazo - Contabilidade Centralizada (QCL)
			ret.add("812210102");// Atualização Monetária da Dívida Interna Fundada - Curto Prazo (QCL)
			ret.add("812210104");// Atualização Monetária da Dívida Interna Fundada - Precatórios - Curto Prazo (QCL)
			ret.add("812210105");// Atualização Monetária da Dívida Interna Fundada - Precatórios - Longo Prazo (QCL)
			ret.add("812210106");// Atualização Monetária da Dívida Interna Fundada - Garantias - Curto Prazo (QCL)
			ret.add("812210107");// Atualização Monetária da Dívida Interna Fundada - Garantias - Longo Prazo (QCL)
			ret.add("812210108");// Atualização Monetária da Dívida Interna Fundada - Curto Prazo - Lei 12.853/2013, LDO 2020 (QCL)
			ret.add("812210109");// Atualização Monetária da Dívida Interna Fundada - Longo Prazo - Lei 12.853/2013, LDO 2020 (QCL)
			ret.add("812210110");// Atualização Monetária da Dívida Interna Fundada - Retificação - Longo Prazo (QCL)
			ret.add("812210111");// Atualização Monetária da Dívida Interna Fundada - Retificação - Curto Prazo (QCL)
			ret.add("812210112");// Atualização Monetária da Dívida Interna Fundada - Longo Prazo - Contabilidade Centralizada (QCL)
			ret.add("228919811");// Outros Créditos a Receber – Adiantamento de Cota – Orçamento a classificar (QCL)
			ret.add("622120200");// Bens Móveis em Redistribuição  - Cessão - Saída- (QCPL)
		}

		return ret;
	}

	static Set<String> getContasIgnorarJaneiroAte13(int id_exercicio) {
		Set<String> ret = new HashSet<String>();

		ret.add("521210000"); // Apuração do Resultado
		ret.add("522110000"); // Apuração do Superávit/Déficit
		ret.add("522110100"); // Superávit do Exercício
		ret.add("522190109"); // Acerto de Exercícios Anteriores

		ret.add("622120200"); // Bens Móveis em Redistribuição  - Cessão - Saída- (QCPL)
		ret.add("113110102"); // Bancos Conta Movimento

		ret.add("622110000"); // Incorporação de Bens Móveis
		ret.add("722110109"); // Outras Amortizações da Dívida Interna Fundada (DESPESA_EXECUCAO)

		ret.add("622130100"); // Incorporação de Créditos Diversos (QCPL)
		ret.add("622130300"); // Incorporação de Outros Bens Patrimoniais Permanentes

		ret.add("632100000"); // Encampação de Atribuições (QCPL)
		ret.add("631100000"); // Extinção de Entidades ou Órgãos (QCPL)

		ret.add("821110100"); // Receita de Tributos a Receber da Fazenda Municipal – QCI
		ret.add("821130100"); // Outros Créditos a Receber – QCI

		ret.add("622920103"); // Redução a Valor Recuperável - Outros Bens Móveis da Administração Pública

		ret.add("211430701"); // Outros Precatórios a Pagar - Créditos Não Alimentares - QCL

		ret.add("821120100"); // Receitas a Realizar – QCI
		ret.add("721120000"); // Refinanciamento – QCI

		ret.add("113810800"); // (-) Depreciação Acumulada - Equipamentos e Materiais Permanentes
		ret.add("113810900"); // (-) Amortização Acumulada - Intangível
		ret.add("113119900"); // (-) Depreciação, Exaustão e Amortização Acumuladas de Outros Bens Móveis

		ret.add("221110302"); /*Precatórios a Pagar - Créditos Alimentares - QCL*/
		ret.add("224139900"); /*Provisão Matemática Previdenciária - Longo Prazo - QCL*/
		ret.add("832320100"); /*Inscrição pelo Passivo Atuarial*/

		return ret;
	}

	static Set<String> getContasIgnorarTudoMenosJaneiro(int exercicio) {
		Set<String> ret = new HashSet<String>();

		ret.add("622120200"); // Bens Móveis em Redistribuição  - Cessão - Saída- (QCPL)
		ret.add("812210102"); // Atualização Monetária da Dívida Interna Fundada
		ret.add("822110102"); // Atualização Monetária da Dívida Externa Fundada
		ret.add("113810800"); // (-) Depreciação Acumulada - Equipamentos e Materiais Permanentes
		ret.add("113810900"); // (-) Amortização Acumulada - Intangível
		ret.add("113119900"); // (-) Depreciação, Exaustão e Amortização Acumuladas de Outros Bens Móveis

		return ret;
	}

	/**
	 * Filled only for 2020. Accounts starting with 5311, 5321, 5317 or 5327 are left out.
	 */
	static Set<String> getContasIgnorarJulho2020() {
		Set<String> ret = new HashSet<String>();

		if (Global.exercicio == 2020) {
			for (int i=0; i<contasIgnorarJulho2020.size(); i++) {
				if (contasIgnorarJulho2020.get(i).toString().startsWith("5311") ||
					contasIgnorarJulho2020.get(i).toString().startsWith("5321") ||
					contasIgnorarJulho2020.get(i).toString().startsWith("5317") ||
					contasIgnorarJulho2020.get(i).toString().startsWith("5327"))
					continue;

				ret.add(contasIgnorarJulho2020.get(i));
			}
		}

		return ret;
	}

	static Set<String> getContasIgnorarCreditoJaneiroAteDezembro() {
		Set<String> ret = new HashSet<String>();

		ret.add("218810199"); // Baixas por Prescritas, Decadência ou Renúncia a Outros Créditos
		ret.add("522910900"); // Transferências de Bens Entre Órgãos e Entidades
		ret.add("521210100"); // Encerramento da Apuração do Resultado Financeiro
		ret.add("521210200"); // Encerramento da Apuração do Resultado Patrimonial
		ret.add("522110100"); // Superávit do Exercício
		ret.add("522190101"); // Reversão do Ativo Financeiro de Exercícios Anteriores
		ret.add("522190201"); // Reversão do Passivo Financeiro de Exercício Anterior

		ret.add("113110102"); // Bancos Conta Movimento
		ret.add("211310111"); // Precatórios a Pagar - Créditos Não Alimentares - QCL
		ret.add("622110000"); // Incorporação de Bens Móveis

		ret.add("221110302"); // Precatórios a Pagar - Créditos Alimentares - QCL
		ret.add("224139900"); // Provisão Matemática Previdenciária - Longo Prazo - QCL
		ret.add("832320100"); // Inscrição pelo Passivo Atuarial

		return ret;
	}

	static Set<String> getContasIgnorarDebitoJaneiroAteDezembro() {
		Set<String> ret = new HashSet<String>();

		ret.add("218810199"); // Baixas por Prescritas, Decadência ou Renúncia a Outros Créditos
		ret.add("522910900"); // Transferências de Bens Entre Órgãos e Entidades
		ret.add("521210100"); // Encerramento da Apuração do Resultado Financeiro
		ret.add("521210200"); // Encerramento da Apuração do Resultado Patrimonial
		ret.add("522110100"); // Superávit do Exercício
		ret.add("522190101"); // Reversão do Ativo Financeiro de Exercícios Anteriores
		ret.add("522190201"); // Reversão do Passivo Financeiro de Exercício Anterior

		ret.add("113110102"); // Bancos Conta Movimento
		ret.add("211310111"); // Precatórios a Pagar - Créditos Não Alimentares - QCL
		ret.add("622110000"); // Incorporação de Bens Móveis

		ret.add("821110100"); // Receita de Tributos a Receber da Fazenda Municipal – QCI

		ret.add("221110302"); // Precatórios a Pagar - Créditos Alimentares - QCL
		ret.add("224139900"); // Provisão Matemática Previdenciária - Longo Prazo - QCL
		ret.add("832320100"); // Inscrição pelo Passivo Atuarial

		return ret;
	}

	/**
	 * Lista Maxima MES 14
	 */
	public static boolean ignorarContaMes14(String conta) {

		HashSet<String> set = new HashSet<String>();

		set.add("113119900");
		set.add("113110199");
		set.add("211110106");
		set.add("218810111");
		set.add("218810113");
		set.add("218810115");
		set.add("712300200");
		set.add("812300201");
		set.add("892110000");
		set.add("892120000");
		set.add("892210000");
		set.add("892220000");
		set.add("113110115");
		set.add("113110112");

		set.add("228910200");
		set.add("832310100");
		set.add("811310301");
		set.add("811310501");
		set.add("812310201");
		set.add("812310202");
		set.add("812310301");
		set.add("812310401");
		set.add("812310501");
		set.add("812319901");
		set.add("712310200");
		set.add("712310300");
		set.add("712310400");
		set.add("812319902");
		set.add("832310200");
		set.add("732110000");
		set.add("812210102");
		set.add("811210103");
		set.add("899510000");
		set.add("119119900");
		set.add("899310000");
		set.add("632100000");
		set.add("899110100");
		set.add("899220301");
		set.add("111115100");
		set.add("113110102");
		set.add("218929801");

		return set.contains(conta);
	}

	public ArrayList<MovimentoMensal_> gerarCorrecao() {

		// Before 2011, entity exclusions registered through addEntidadeIgnorar are discarded, so
		// every entity is reconciled.
		if (id_exercicio < 2011) {
			entidadesIgnorar.clear();
		}

		// Rows with entity 0 are never put in either map, so the aggregate entity is not compared
		// here. If a key repeats, the later row wins.
		Map<CodigoContabil_, MovimentoMensal_> mapaErrado = new HashMap<CodigoContabil_, MovimentoMensal_>(
				movimentosErrado.size(), 1);

		Map<CodigoContabil_, MovimentoMensal_> mapaCorreto = new HashMap<CodigoContabil_, MovimentoMensal_>(
				movimentosCerto.size(), 1);

		Set<CodigoContabil_> codigosSomadorRever = new HashSet<CodigoContabil_>();

		for (MovimentoMensal_ mm : movimentosErrado) {
			if (mm.getCodigoContabil().getEntidadeCtb() != 0) {
				mapaErrado.put(mm.getCodigoContabil(), mm);
			}
		}

		for (MovimentoMensal_ mm : movimentosCerto) {
			if (mm.getCodigoContabil().getEntidadeCtb() != 0) {
				mapaCorreto.put(mm.getCodigoContabil(), mm);
			}
		}

		ArrayList<MovimentoMensal_> saida = new ArrayList<MovimentoMensal_>(
				movimentosCerto.size());

		count_removidos = 0;
		count_alterados = 0;
		count_inseridos = 0;

		HashSet<Integer> entidades = new HashSet<Integer>();

		// Iterates HashMap values, so the output order does not follow the input order.
		for (MovimentoMensal_ mm : mapaErrado.values()) {

			// For an ignored entity, the sent row passes through untouched. Its corrected rows are
			// skipped in the second loop.
			if (entidadesIgnorar.contains(mm.getCodigoContabil().getEntidadeCtb())) {
				saida.add(mm);
				continue;
			}

			entidades.add(mm.getCodigoContabil().getEntidadeCtb());

			// && binds tighter than ||, so "mes != 1 && ..." is a fourth alternative of its own. A
			// matching row is output as sent, but its parent is still queued so the totals get
			// summed again.
			if ((mes <= 11 && contasIgnorarJanNov.contains(mm.getCodigoContabil().getContaContabil())) ||
					(mes13 && contasIgnorarJanAteMes13.contains(mm.getCodigoContabil().getContaContabil())) ||
					(mes14 && ignorarContaMes14(mm.getCodigoContabil().getContaContabil())) ||
					mes != 1 && (contasIgnorarTudoMenosJaneiro.contains(mm.getCodigoContabil().getContaContabil()))) {

				// Works on a clone so that setting the parent account does not change the key
				// object held in mapaErrado. A null parent is harmless, because
				// reverSomadorRecursivo ignores a code with no account.
				CodigoContabil_ cod_pai = mm.clonar().getCodigoContabil();
				cod_pai.setContaContabil(AcertoCorrente.getPrimeiroPai(acesso, cod_pai.getContaContabil(), id_exercicio));
				codigosSomadorRever.add(cod_pai);

				saida.add(mm);
				continue;
			}

			// Remover
			if (!mapaCorreto.containsKey(mm.getCodigoContabil())) {
				CodigoContabil_ cod_pai = mm.clonar().getCodigoContabil();
				cod_pai.setContaContabil(AcertoCorrente.getPrimeiroPai(acesso,	cod_pai.getContaContabil(), id_exercicio));
				if (cod_pai.getContaContabil() != null && !codigosSomadorRever.contains(cod_pai)) {
					codigosSomadorRever.add(cod_pai);
				}

				// Unlike the ignore test above, a match here drops the row from the output
				// entirely. Its parent has already been queued.
				if ((mes <= 12 && contasIgnorarCredJanDez.contains(mm.getCodigoContabil().getContaContabil())) ||
					(mes <= 12 && contasIgnorarDebJanDez.contains(mm.getCodigoContabil().getContaContabil()))) {

					continue;
				}

				// Reverses the sent row in place. The row is output only if some value is nonzero;
				// an all-zero row is simply dropped.
				alterarParaExclusao(mm);

				if (mm.getMovimentoContabil().getSaldoInicialDbl() != 0 ||
					mm.getMovimentoContabil().getMovimentoCreditoDbl() != 0 ||
					mm.getMovimentoContabil().getMovimentoDebitoDbl() != 0  ||
					mm.getMovimentoContabil().getSaldoFinalDbl() != 0) {
					saida.add(mm);

					count_removidos++;
				}

			} else {
				MovimentoMensal_ mm_correto = mapaCorreto.get(mm.getCodigoContabil());
				// Exact double and nature comparison. Any difference, however small, goes through
				// alterarParaAcerto.
				if (!valoresEquivalem(mm, mm_correto)) {

					CodigoContabil_ cod_pai = mm.clonar().getCodigoContabil();
					cod_pai.setContaContabil(AcertoCorrente.getPrimeiroPai(acesso, cod_pai.getContaContabil(), id_exercicio));
					if (cod_pai.getContaContabil() != null && !codigosSomadorRever.contains(cod_pai)) {
						codigosSomadorRever.add(cod_pai);
					}

					// false only for accounts on the credit/debit ignore lists; in that case the
					// sent row is kept unchanged instead of the corrected one.
					if (alterarParaAcerto(mm, mm_correto)) {
						count_alterados++;
					} else {
						saida.add(mm);
						continue;
					}
				}

				// Equal rows also output the corrected instance. Adjusted rows output the
				// corrected instance as mutated by alterarParaAcerto.
				saida.add(mm_correto);
			}
		}

		// Second pass: keys present in both maps were already handled above. Only keys missing
		// from the sent data are inserted here.
		for (MovimentoMensal_ mm : mapaCorreto.values()) {

			if (entidadesIgnorar.contains(mm.getCodigoContabil().getEntidadeCtb())) {
				continue;
			}

			entidades.add(mm.getCodigoContabil().getEntidadeCtb());

			if ((mes <= 11 && contasIgnorarJanNov.contains(mm.getCodigoContabil().getContaContabil())) ||
					(mes13 && contasIgnorarJanAteMes13.contains(mm.getCodigoContabil().getContaContabil())) ||
					(mes14 && ignorarContaMes14(mm.getCodigoContabil().getContaContabil())) ||
					mes != 1 && (contasIgnorarTudoMenosJaneiro.contains(mm.getCodigoContabil().getContaContabil()))) {

				CodigoContabil_ cod_pai = mm.clonar().getCodigoContabil();
				cod_pai.setContaContabil(AcertoCorrente.getPrimeiroPai(acesso, cod_pai.getContaContabil(), id_exercicio));
				codigosSomadorRever.add(cod_pai);

				continue;
			}

			if (!mapaErrado.containsKey(mm.getCodigoContabil())) {
				CodigoContabil_ cod_pai = mm.clonar().getCodigoContabil();
				cod_pai.setContaContabil(AcertoCorrente.getPrimeiroPai(acesso, cod_pai.getContaContabil(), id_exercicio));
				if (cod_pai.getContaContabil() != null && !codigosSomadorRever.contains(cod_pai)) {
					codigosSomadorRever.add(cod_pai);
				}

				if ((mes <= 12 && contasIgnorarCredJanDez.contains(mm.getCodigoContabil().getContaContabil())) ||
					(mes <= 12 && contasIgnorarDebJanDez.contains(mm.getCodigoContabil().getContaContabil()))) {

					continue;
				}

				alterarParaInclusao(mm);

				saida.add(mm);

				count_inseridos++;
			}
		}

		// January only. The parents of every destination account of the 2015 account mapping are
		// queued for each entity seen. In any other exercise the map is empty and nothing is
		// added.
		if (mes == 1) {
			Map<String, String> dePara = null;

			if (id_exercicio == 2015) {
				dePara = ExportarContasCorrentes.getMapaContas2015Etapa0(acesso);

				dePara.putAll(ExportarContasCorrentes.getMapaContas2015Etapa1(acesso));
				dePara.putAll(ExportarContasCorrentes.getMapaContas2015Etapa2(acesso));
				dePara.putAll(ExportarContasCorrentes.getMapaContas2015Etapa3(acesso));
			}

			if (dePara == null) {
				dePara = new HashMap<String, String>();
			}

			HashSet<CodigoContabil_> novasContas = new HashSet<CodigoContabil_>();

			for (String conta : dePara.values()) {
				for (int entidade : entidades) {
					String contaPai = AcertoCorrente.getPrimeiroPai(acesso, conta, id_exercicio);
					CodigoContabil_ cc = new CodigoContabil_(contaPai, entidade);
					novasContas.add(cc);
				}
			}

			codigosSomadorRever.addAll(novasContas);
		}

		reverSomadores(codigosSomadorRever, saida);

		System.out.println("\nAcerto Contábil\nRemovidos: " + count_removidos);
		System.out.println("Alterados: " + count_alterados);
		System.out.println("Inseridos: " + count_inseridos);
		System.out.println("Total de itens: " + saida.size());
		System.out.println();

		// Closing (month 14) clean-up. It runs after the first re-sum, and its removals force a
		// second re-sum.
		if (mes14) {
			int numRemover = 0;

			// Obter contas ativas para correção
			Set<CodigoContabil_> exportadoCC = new HashSet<CodigoContabil_>();

			// Keys whose current-account rows carry some value. Rows with zero initial balance on
			// the month-14 ignore list don't count.
			for (ContaCorrente cc : ExportarContasCorrentes.getErrado().getContasCorrentes()) {
				if (cc.getMovimentoContabil().getMovimentoCreditoDbl() == 0 &&
					cc.getMovimentoContabil().getMovimentoDebitoDbl() == 0  &&
					cc.getMovimentoContabil().getSaldoInicialDbl() == 0 &&
					cc.getMovimentoContabil().getSaldoFinalDbl() == 0) {
					continue;
				}

				if (cc.getMovimentoContabil().getSaldoInicialDbl() == 0 && ignorarContaMes14(cc.getContaContabil())) {
					continue;
				}

				exportadoCC.add(cc.getCodigoContabil());
			}

			// Parents queued earlier were already summed again at the first reverSomadores call.
			codigosSomadorRever.clear();

			Set<String> contas14 = (isolado || conjunto)?
			ExportarContasCorrentes.getContasMes14Isolado(id_exercicio):
				ExportarContasCorrentes.getContasMes14Consolidado(id_exercicio);

			for (int i=0; i<saida.size(); i++) {
				MovimentoMensal_ mm = saida.get(i);

				// A month-14 ignore account is frozen at its initial balance, and its movements
				// are zeroed.
				if (ignorarContaMes14(mm.getCodigoContabil().getContaContabil())) {
					mm.getMovimentoContabil().setSaldoFinal(mm.getMovimentoContabil().getSaldoInicial());
					mm.getMovimentoContabil().setNatFinal(mm.getMovimentoContabil().getNatInicial());
					mm.getMovimentoContabil().setMovimentoCredito(0);
					mm.getMovimentoContabil().setMovimentoDebito(0);
				}

				// Only rows that start at zero can be removed. A row stays when it is present in
				// the current-account export and the month-14 account list also contains it; in
				// that case its parent is re-summed.
				if (mm.getMovimentoContabil().getSaldoInicialDbl() == 0) {
					if (exportadoCC.contains(mm.getCodigoContabil()) && contas14.contains(mm.getCodigoContabil().getContaContabil())) {
						CodigoContabil_ cod_pai = mm.clonar().getCodigoContabil();
						cod_pai.setContaContabil(AcertoCorrente.getPrimeiroPai(acesso, cod_pai.getContaContabil(), id_exercicio));
						if (cod_pai.getContaContabil() != null) {
							codigosSomadorRever.add(cod_pai);
						}
					} else {
						// A level below 6 marks a summary account; level 6 is analytic.
						boolean somador = acesso.getPrimeiroValorInt(acesso.getConexao(),
							"select NIVEL from CONTABIL_PLANO_CONTA where ID_EXERCICIO = " + id_exercicio +
							" and ID_PLANO = " + Util.quotarStr(mm.getCodigoContabil().getContaContabil())).intValue() < 6;

						// As written, a row qualifies when its debit is zero and, for a summary
						// account, its credit is zero too.
						if ((!somador || mm.getMovimentoContabil().getMovimentoCreditoDbl() == 0) &&
							mm.getMovimentoContabil().getMovimentoDebitoDbl() == 0) {

							boolean exportar = false;

							// An aggregate row (entity 0) is kept while some other entity in the
							// output carries the same account.
							if (mm.getCodigoContabil().getEntidadeCtb() == 0) {
								for (MovimentoMensal_ MM : saida) {
									if (mm.getCodigoContabil().getContaContabil().equals(MM.getCodigoContabil().getContaContabil()) &&
										mm.getCodigoContabil().getEntidadeCtb() != MM.getCodigoContabil().getEntidadeCtb()) {
										exportar = true;
										break;
									}
								}
							}

							if (!exportar) {
								// Remover do balancete
								CodigoContabil_ cod_pai = mm.clonar().getCodigoContabil();
								cod_pai.setContaContabil(AcertoCorrente.getPrimeiroPai(acesso, cod_pai.getContaContabil(), id_exercicio));
								if (cod_pai.getContaContabil() != null) {
									codigosSomadorRever.add(cod_pai);
								}

								// Set to null instead of removed, so the indexes stay valid during
								// the loop. The list is compacted below.
								saida.set(i, null);
								numRemover++;
							}
						}
					}
				}
			}

			List<MovimentoMensal_> tmp = new ArrayList<MovimentoMensal_>(saida.size() - numRemover);

			for (MovimentoMensal_ mm : saida) {
				if (mm != null) {
					tmp.add(mm);
				}
			}

			saida.clear();
			saida.addAll(tmp);
			System.gc();

			// Summed again after the removals, so the parents no longer include the removed
			// children.
			reverSomadores(codigosSomadorRever, saida);
		}

		return saida;
	}

	/**
	 * Returns the accounts whose parent's first 9 characters equal conta (truncated to 9),
	 * excluding accounts that share those 9 characters themselves.
	 */
	private static String[] getFilhos(Acesso acesso, int id_exercicio, String conta) {
		if (conta.length() > 9) {
			conta = conta.substring(0, 9);
		}

		String sql =
				"select distinct P.ID_PLANO from CONTABIL_PLANO_CONTA P\n" +
				"inner join CONTABIL_PLANO_CONTA P2 on P.ID_PARENTE = P2.ID_REGPLANO\n" +
				"where p.ID_EXERCICIO = " + id_exercicio + " and substring(P2.ID_PLANO from 1 for 9) = " + Util.quotarStr(conta) +
				" and substring(P.ID_PLANO from 1 for 9) <> " + Util.quotarStr(conta);

		Vector<Object[]> v = acesso.getVector(sql);

		String[] out = new String[v.size()];
		int i = 0;

		for (i=0; i<v.size(); i++) {
			Object[] obj = v.get(i);
			out[i] = Util.extrairStr(obj[0]);
		}

		return out;
	}

	/**
	 * Linear search by equals. Returns the first match, or null.
	 */
	private static MovimentoMensal_ getMovimentoLista(List<MovimentoMensal_> lista, CodigoContabil_ cod) {
		MovimentoMensal_ mm = null;

		for (MovimentoMensal_ mm__ : lista) {
			if (mm__.getCodigoContabil().equals(cod)) {
				mm = mm__;
				break;
			}
		}

		return mm;
	}

	/**
	 * Drops every entity-0 row and rebuilds one per account by adding up each entity's row. The
	 * first row for an account is cloned as the base, so the per-entity rows are not altered. The
	 * rebuilt rows are appended at the end.
	 */
	public static void reconstruirEntidadeAgregadora(List<MovimentoMensal_> saida, int id_exercicio, String subver) {
		List<MovimentoMensal_> remover = new LinkedList<MovimentoMensal_>(); // Remover somador geral

		for (MovimentoMensal_ mm : saida) {
			if (mm.getCodigoContabil().getEntidadeCtb() == 0) {
				remover.add(mm);
			}
		}

		saida.removeAll(remover);
		remover = null;
		System.gc();

		// Gerar agregadora
		HashMap<CodigoContabil_, MovimentoMensal_> mapaContabil = new HashMap<CodigoContabil_, MovimentoMensal_>(saida.size() / 3);
		List<MovimentoMensal_> saida_agreg = new ArrayList<MovimentoMensal_>(saida.size() / 3);

		for (MovimentoMensal_ mm : saida) {
			MovimentoMensal_ m_agreg = mm.clonar();
			m_agreg.getCodigoContabil().setEntidadeCtb(0);

			MovimentoMensal_ m_exportado = mapaContabil.get(m_agreg.getCodigoContabil());
			if (m_exportado == null) {
				saida_agreg.add(m_agreg);
				mapaContabil.put(m_agreg.getCodigoContabil(), m_agreg);
			} else {
				MovimentoMensal_.acumular(m_exportado, m_agreg, id_exercicio, subver);
			}
		}

		saida.addAll(saida_agreg);
	}

	private void reverSomadorRecursivo(CodigoContabil_ cod, List<MovimentoMensal_> balContabil) {
		reverSomadorRecursivo(acesso, id_exercicio, cod, balContabil);
	}

	/**
	 * Creates a missing parent with zero values. It sums the parent's children found in
	 * balContabil and replaces the parent's values when they differ, then climbs to the
	 * grandparent. Recursion stops once getPrimeiroPai yields a null account.
	 */
	public static void reverSomadorRecursivo(Acesso acesso, int id_exercicio, CodigoContabil_ cod, List<MovimentoMensal_> balContabil) {
		if (cod.getContaContabil() != null) {
			MovimentoMensal_ mpai = getMovimentoLista(balContabil, cod);
			if (mpai == null) {
				mpai = new MovimentoMensal_();
				mpai.setCodigoContabil(cod);
				mpai.getMovimentoContabil().setNatFinal("");
				mpai.getMovimentoContabil().setNatInicial("");
				mpai.getMovimentoContabil().setMovimentoCredito(0);
				mpai.getMovimentoContabil().setMovimentoDebito(0);
				mpai.getMovimentoContabil().setSaldoFinal(0);
				mpai.getMovimentoContabil().setSaldoInicial(0);

				balContabil.add(mpai);

				System.out.println("Conta não encontrada e criada: " + cod.getEntidadeCtb() + " " + cod.getContaContabil());
			}

			// One mutable key is reused for the child lookups. This is fine, because
			// getMovimentoLista only compares it and never stores it.
			CodigoContabil_ cod_filho = new CodigoContabil_();
			cod_filho.setEntidadeCtb(cod.getEntidadeCtb());

			MovimentoContabil_ acumulado = null;
			for (String conta : getFilhos(acesso, id_exercicio, cod.getContaContabil())) {
				cod_filho.setContaContabil(conta);
				MovimentoMensal_ m = getMovimentoLista(balContabil, cod_filho);

				if (m != null) {
					if (acumulado == null) {
						// Starts from a clone, so accumulating never modifies the first child.
						acumulado = m.clonar().getMovimentoContabil();
					} else {
						MovimentoContabil_.acumular(acumulado, m.getMovimentoContabil());
					}
				}
			}

			if (acumulado != null) {
				if (!valoresEquivalem(mpai.getMovimentoContabil(), acumulado)) {
					mpai.setMovimentoContabil(acumulado);
				}

				// Clone, so the parent row's own key is not changed.
				CodigoContabil_ cod_pai = mpai.clonar().getCodigoContabil();
				cod_pai.setContaContabil(AcertoCorrente.getPrimeiroPai(acesso, cod_pai.getContaContabil(), id_exercicio));
				reverSomadorRecursivo(acesso, id_exercicio, cod_pai, balContabil);
			} else {
				// A parent with no children in the list is removed, even if it had values. Its own
				// parent is not summed again from here.
				balContabil.remove(mpai);
			}
		}
	}

	private void reverSomadores(Set<CodigoContabil_> codigosRever, List<MovimentoMensal_> balContabil) {
		for (CodigoContabil_ cc : codigosRever) {
			reverSomadorRecursivo(cc, balContabil);
		}
	}

	/**
	 * Sign convention: credit is positive, debit is negative. vl_acerto is the correct final
	 * balance minus (sent initial + credit − debit), and it is booked as extra credit or debit on
	 * the corrected row. Example: final 500 C, sent initial 300 D, credit 100, debit 50 gives 500
	 * − (−300 + 100 − 50) = 750, so credit becomes 850.
	 */
	private boolean alterarParaAcerto(MovimentoMensal_ mm_errado, MovimentoMensal_ mm_correto) {

		if (interf != null) {
			// Logged only after January, and only when an interface is attached.
			if ((mm_correto.getMovimentoContabil().getSaldoInicialDbl() != 0 || mm_errado.getMovimentoContabil().getSaldoInicialDbl() != 0 ||
				mm_correto.getMovimentoContabil().getSaldoFinalDbl() != mm_errado.getMovimentoContabil().getSaldoFinalDbl()) && mes > 1) {
				interf.addLogItem("Contas contábeis", "Saldo inicial diferente do enviado anteriormente (acerto: alteração)", mm_correto.getCodigoContabil().getContaContabil() + " - E: " + mm_correto.getCodigoContabil().getEntidadeCtb(), TipoItemLog.Atencao);
			}
		}

		double cc = mm_correto.getMovimentoContabil().getMovimentoCreditoDbl();
		double dc = mm_correto.getMovimentoContabil().getMovimentoDebitoDbl() * -1;

		MovimentoContabil_ mc = mm_correto.getMovimentoContabil();
		MovimentoContabil_ me = mm_errado.getMovimentoContabil();

		double fc = mm_correto.getMovimentoContabil().getSaldoFinalDbl() * (mc.getNatFinal().equals("C")? 1 : -1);
		double ie = mm_errado.getMovimentoContabil().getSaldoInicialDbl() * (me.getNatInicial().equals("C") ? 1 : -1);

		double vl_acerto = fc - (ie + cc + dc);

		// Checked after the log, so listed accounts are still reported before the method returns
		// false.
		if ((mes <= 12 && contasIgnorarCredJanDez.contains(mm_correto.getCodigoContabil().getContaContabil())) ||
			(mes <= 12 && contasIgnorarDebJanDez.contains(mm_correto.getCodigoContabil().getContaContabil()))) {

			return false;
		}

		// The corrected row takes the sent initial balance, so it continues from what was reported
		// for the previous month.
		mc.setNatInicial(me.getNatInicial());
		mc.setSaldoInicial(me.getSaldoInicial());

		if (vl_acerto < 0) {
			mc.setMovimentoDebito(mc.getMovimentoDebitoDbl() + (vl_acerto * -1));
		} else {
			mc.setMovimentoCredito(mc.getMovimentoCreditoDbl() + vl_acerto);
		}

		return true;
	}

	/**
	 * Closes the sent row. The initial balance becomes an opposite movement and the final balance
	 * becomes 0; for example, an initial 200 C becomes a debit of 200. The final nature comes from
	 * the level-6 plan entry when one exists.
	 */
	private void alterarParaExclusao(MovimentoMensal_ mm) {
		if (interf != null) {
			interf.addLogItem("Contas contábeis", "Conta enviada não existente atualmente (acerto: remoção)", mm.getCodigoContabil().getContaContabil() + " - E: " + mm.getCodigoContabil().getEntidadeCtb(), TipoItemLog.Atencao);
		}

		MovimentoContabil_ m = mm.getMovimentoContabil();

		if (m.getNatInicial().equals("C")) {
			m.setMovimentoDebito(m.getSaldoInicial());
			m.setMovimentoCredito(0);
		} else {
			m.setMovimentoCredito(m.getSaldoInicial());
			m.setMovimentoDebito(0);
		}

		m.setSaldoFinal(0);

		String sql = "select NATUREZA from CONTABIL_PLANO_CONTA where ID_EXERCICIO = " + id_exercicio +
				" and ID_PLANO = " + Util.quotarStr(mm.getCodigoContabil().getContaContabil()) + " and NIVEL = 6";

		Vector<Object[]> v = acesso.getVector(sql);

		if (v.size() > 0) {
			m.setNatFinal(Util.extrairStr(v.get(0)[0]));
		}
	}

	/**
	 * Moves the initial balance into the movements and zeroes it; for example, an initial 150 D
	 * adds 150 to the debit. The initial nature is replaced by the level-6 plan nature when one is
	 * found.
	 */
	private void alterarParaInclusao(MovimentoMensal_ mm) {
		if (interf != null) {
			interf.addLogItem("Contas contábeis", "Conta não encontrada anteriormente (acerto: inclusão)",  mm.getCodigoContabil().getContaContabil() + " - E: " + mm.getCodigoContabil().getEntidadeCtb(), TipoItemLog.Atencao);
		}

		MovimentoContabil_ m = mm.getMovimentoContabil();

		// Obter Natureza da conta analitica
		String sql = "select NATUREZA from CONTABIL_PLANO_CONTA where ID_EXERCICIO = " + id_exercicio +
			" and ID_PLANO = " + Util.quotarStr(mm.getCodigoContabil().getContaContabil()) + " and NIVEL = 6";

		Vector<Object[]> v = acesso.getVector(sql);
		// Must be computed before the nature is overwritten below, since the sign depends on the
		// old nature.
		double vl_inicial = m.getSaldoInicialDbl() * (m.getNatInicial().equals("C")? 1 : -1);

		if (v.size() > 0) {
			m.setNatInicial(Util.extrairStr(v.get(0)[0]));
		}

		if (vl_inicial < 0) {
			m.setMovimentoDebito(m.getMovimentoDebitoDbl() + (vl_inicial * -1));
		} else {
			m.setMovimentoCredito(m.getMovimentoCreditoDbl() + vl_inicial);
		}

		m.setSaldoInicial(0);
	}

	/**
	 * Exact comparison of the doubles and the natures; no tolerance.
	 */
	private static boolean valoresEquivalem(MovimentoMensal_ cc1, MovimentoMensal_ cc2) {
		MovimentoContabil_ m2 = cc2.getMovimentoContabil();
		MovimentoContabil_ m1 = cc1.getMovimentoContabil();

		return m1.getSaldoInicialDbl() == m2.getSaldoInicialDbl() &&
			m1.getNatInicial().equals(m2.getNatInicial()) &&
			m1.getMovimentoCreditoDbl() == m2.getMovimentoCreditoDbl() &&
			m1.getMovimentoDebitoDbl() == m2.getMovimentoDebitoDbl() &&
			m1.getSaldoFinalDbl() == m2.getSaldoFinalDbl() &&
			m1.getNatFinal().equals(m2.getNatFinal());
	}

	/**
	 * Same test on bare movements, used when re-summing parents.
	 */
	private static boolean valoresEquivalem(MovimentoContabil_ m1, MovimentoContabil_ m2) {
		return m1.getSaldoInicialDbl() == m2.getSaldoInicialDbl() &&
			m1.getNatInicial().equals(m2.getNatInicial()) &&
			m1.getMovimentoCreditoDbl() == m2.getMovimentoCreditoDbl() &&
			m1.getMovimentoDebitoDbl() == m2.getMovimentoDebitoDbl() &&
			m1.getSaldoFinalDbl() == m2.getSaldoFinalDbl() &&
			m1.getNatFinal().equals(m2.getNatFinal());
	}
}
